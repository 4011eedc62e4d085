/*
 * Checks how high-slot rows are grouped on a Caracal built straight through the fitting engine:
 * modules of the same type with the same charge group together. addSlot, removeSlot and
 * disbandGroup then reshape the list of groups.
 */
package ixlavik.ui.fiteditor

import eve.data.EveData
import eve.data.ModuleSlotType.HIGH
import ixlavik.fitting.FittingEngine
import kotlin.test.Test
import kotlin.test.assertEquals

class ModuleSlotRulesTest {

    private val eveData = EveData.loadStandard()
    private val engine = FittingEngine(eveData)
    private val fit = engine.modify { newFit(eveData.shipType("Caracal"), null) }

    private fun fitModule(name: String, slotIndex: Int) = engine.modify { fit.fitModule(eveData.moduleTypeByName.getValue(name), slotIndex) }

    @Test
    fun `identical weapons loaded alike make one group, and its slots can be joined, taken out and split`() {
        val launcher = "Rapid Light Missile Launcher II"
        fitModule(launcher, 0)
        fitModule(launcher, 1)
        // Slot 3 gets a charge that the others lack, so it stays apart from slots 0 and 1.
        fitModule(launcher, 3).let { engine.modify { it.setCharge(eveData.chargeTypeByName.getValue("Scourge Light Missile")) } }
        fitModule("Rapid Light Missile Launcher I", 4)

        val groups = moduleGrouping(fit, HIGH, groupWeapons = true)
        // Slot 2 is empty and stands alone; slot 4 differs by type.
        assertEquals(listOf(listOf(0, 1), listOf(2), listOf(3), listOf(4)), groups.map { it.slotIndices })
        assertEquals(5, moduleGrouping(fit, HIGH, groupWeapons = false).size)

        val group = groups[0] as MultiModuleSlot
        val (joined, joinedGroup) = addSlot(fit, HIGH, groups, group, 2)
        assertEquals(listOf(listOf(0, 1, 2), listOf(3), listOf(4)), joined.map { it.slotIndices })
        // Taking slot 2 back out restores the original groups, and disbanding the group gives one
        // row per slot.
        assertEquals(groups, removeSlot(fit, HIGH, joined, joinedGroup, 2).first)
        assertEquals(moduleGrouping(fit, HIGH, groupWeapons = false), disbandGroup(fit, HIGH, groups, group))
    }

}
