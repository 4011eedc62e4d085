/*
 * Keeps a tournament's compositions in memory and mirrors each change into its repository. On
 * construction every stored composition is loaded into a Composition linked to its stored record;
 * each edit of a Composition calls save, which replaces that record with a new one under the same
 * id. Adding builds and stores a composition, then appends it; deleting removes its record and
 * unlinks it. The list is replaced rather than mutated, so Compose sees each change.
 */
package ixlavik.tournaments

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import eve.data.EveData

/**
 * A tournament's rules and its compositions, kept in [repository].
 */
@Stable
class Tournament(
    val descriptor: TournamentDescriptor,
    val rules: TournamentRules,
    private val eveData: EveData,
    private val repository: TournamentRepository,
) {

    /**
     * In the order they were created; a new list on each change.
     */
    var compositions: List<Composition> by mutableStateOf(repository.compositions.map(::load))
        /**
         * Only add and deleteComposition replace the list.
         */
        private set

    private fun load(stored: StoredComposition) = Composition(this, stored.name, stored.note).also { composition ->
        composition.storedComposition = stored
        // Empty slots stay null.
        composition.setShips(stored.ships.map { ship ->
            ship?.let {
                // A ship the game data no longer has leaves its slot empty
                eveData.shipTypeOrNull(it.shipTypeId)?.let { shipType ->
                    Composition.Ship(composition, shipType, it.fitId, it.active)
                }
            }
        })
    }

    private fun Composition.toStored(id: Int?) =
        StoredComposition(id, name, ships.map { it?.let(StoredComposition::StoredCompositionShip) }, note)

    internal fun save(composition: Composition) {
        // A composition with no stored record, such as one already deleted, is not written.
        val old = composition.storedComposition ?: return
        val new = composition.toStored(old.id)
        // The repository drops the record with the old id and adds the new one.
        repository.updateComposition(old, new)
        composition.storedComposition = new
    }

    /**
     * The ships are built after the composition so each can reference it.
     */
    private fun add(name: String, note: String, shipsOf: (Composition) -> List<Composition.Ship?>): Composition {
        val composition = Composition(this, name, note)
        composition.setShips(shipsOf(composition))
        // Stored with a null id; addComposition in the repository assigns it.
        val stored = composition.toStored(null)
        repository.addComposition(stored)
        composition.storedComposition = stored
        compositions = compositions + composition
        return composition
    }

    fun addEmptyComposition(name: String) = add(name, "") { emptyList() }

    /**
     * Adds a copy of [composition], which may be of another tournament or of none.
     */
    fun addComposition(composition: Composition) = duplicateComposition(composition, composition.name)

    /**
     * Each ship is rebuilt to point at the copy, keeping its type, fit and active state.
     */
    fun duplicateComposition(composition: Composition, name: String) = add(name, composition.note) { copy ->
        composition.ships.map { ship -> ship?.let { Composition.Ship(copy, it.shipType, it.fitId, it.active) } }
    }

    fun deleteComposition(composition: Composition) {
        // Unlinking afterwards makes later edits of this object skip the repository.
        composition.storedComposition?.let(repository::deleteComposition)
        composition.storedComposition = null
        compositions = compositions - composition
    }

}
