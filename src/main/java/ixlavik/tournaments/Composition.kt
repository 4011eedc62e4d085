package ixlavik.tournaments

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import eve.data.ShipType

/**
 * A team of ships for a tournament; an empty slot is a null ship. Every change is saved to the
 * tournament's repository.
 */
@Stable
class Composition internal constructor(
    private val owner: Tournament?,
    name: String,
    val note: String = "",
) {

    /**
     * Compositions read from the clipboard belong to no tournament until one adds a copy of them.
     */
    val tournament: Tournament
        get() = owner ?: throw IllegalStateException("Composition $name belongs to no tournament")

    /**
     * Set internally; null until set.
     */
    internal var storedComposition: StoredComposition? = null

    private var mutableName by mutableStateOf(name)
    var name: String
        get() = mutableName
        set(value) {
            mutableName = value
            save()
        }

    private val mutableShips = mutableStateListOf<Ship?>()
    val ships: List<Ship?> get() = mutableShips

    val size: Int get() = mutableShips.size

    /**
     * This replaces the ships without saving.
     */
    internal fun setShips(ships: List<Ship?>) {
        mutableShips.clear()
        mutableShips.addAll(ships)
    }

    private fun save() {
        // Nothing is saved for a composition with no tournament.
        owner?.save(this)
    }

    private fun padTo(size: Int) {
        while (mutableShips.size < size)
            mutableShips.add(null)
    }

    /**
     * Null past the end.
     */
    operator fun get(index: Int): Ship? = mutableShips.getOrNull(index)

    operator fun set(index: Int, ship: Ship?) {
        // Setting past the end pads with empty slots; for example, set(3, ship) on one ship gives
        // [s0, null, null, ship].
        padTo(index + 1)
        mutableShips[index] = ship
        save()
    }

    fun insert(index: Int, ship: Ship?) {
        // Padding only to the index, then adding, so inserting at 4 into two ships gives [s0, s1,
        // null, null, ship].
        padTo(index)
        mutableShips.add(index, ship)
        save()
    }

    fun removeAt(index: Int) {
        // There is no padding here, so an index past the end throws.
        mutableShips.removeAt(index)
        save()
    }

    fun swap(index1: Int, index2: Int) {
        padTo(maxOf(index1, index2) + 1)
        // The value of mutableShips[index2] is read before also stores mutableShips[index1] into
        // index2, so the two are exchanged.
        mutableShips[index1] = mutableShips[index2].also { mutableShips[index2] = mutableShips[index1] }
        save()
    }

    fun move(fromIndex: Int, toIndex: Int) {
        padTo(maxOf(fromIndex, toIndex) + 1)
        // toIndex counts in the list after the removal; for example, moving 0 to 2 in [a, b, c]
        // gives [b, c, a].
        mutableShips.add(toIndex, mutableShips.removeAt(fromIndex))
        save()
    }

    /**
     * A ship in a composition, optionally with the fit its pilot flies; inactive ships are kept
     * for reference but don't count toward the composition.
     */
    @Stable
    class Ship(val composition: Composition, val shipType: ShipType, val fitId: Int?, active: Boolean) {

        private var mutableActive by mutableStateOf(active)
        var active: Boolean
            get() = mutableActive
            set(value) {
                mutableActive = value
                // Changing one ship's active state saves the whole composition.
                composition.save()
            }

        /**
         * The copy belongs to the same composition and has the same active state.
         */
        fun copy() = Ship(composition, shipType, fitId, active)

    }

}
