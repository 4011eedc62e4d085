/*
 * Drives ShipSlotActions, which edit one slot of a composition by its index, on a new composition
 * in a temporary tournament file, checking every slot's ship name after each step.
 */
package ixlavik.tournaments

import eve.data.EveData
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class ShipSlotActionsTest {

    @Test
    fun addAnotherFillsAnEmptySlotAndRemoveOneEmptiesTheLastSameShip() {
        val eveData = EveData.loadStandard()
        val descriptor = tournamentDescriptorById.getValue("anger-games-6")
        val file = File(Files.createTempDirectory("tournament").toFile(), "comps")
        val comp = Tournament(descriptor, descriptor.rulesFactory(eveData), eveData, TournamentRepository.open(file)).addEmptyComposition("C")
        val selection = CompositionShipsSelectionModel(comp)
        fun actions(index: Int) = ShipSlotActions(comp, index, selection)
        fun names() = comp.ships.map { it?.shipType?.name }

        actions(1).setShip(eveData.shipType("Rifter"))
        actions(2).setShip(eveData.shipType("Merlin"))
        // Each addAnother puts another Rifter in the next empty slot, passing the Merlin.
        actions(1).addAnother()
        actions(1).addAnother()
        assertEquals(listOf(null, "Rifter", "Merlin", "Rifter", "Rifter"), names())
        // removeOne clears the last slot with the same ship, index 4.
        actions(1).removeOne()
        assertEquals(listOf(null, "Rifter", "Merlin", "Rifter", null), names())
        assertFalse(actions(2).canRemoveOne())
        // Merlin swaps with the Rifter below, and the selection ends on its new index 3.
        actions(2).moveDown()
        assertEquals(listOf(null, "Rifter", "Rifter", "Merlin", null), names())
        assertEquals(3, selection.selectedIndex)
    }

}
