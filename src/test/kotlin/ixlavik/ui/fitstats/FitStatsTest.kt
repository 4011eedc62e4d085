/*
 * Every test builds its fit straight in the fitting engine. The expected text is formed with the
 * same formatters the panel uses, so each check is an exact string match before and after one
 * change.
 */
package ixlavik.ui.fitstats

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.runComposeUiTest
import compose.utils.TooltipHost
import eve.data.EveData
import eve.data.asHitPoints
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.Module
import ixlavik.ui.fiteditor.effectcolumn.asDecimal
import ixlavik.ui.fiteditor.effectcolumn.asDistance
import ixlavik.ui.fiteditor.effectcolumn.asSpeed
import kotlin.test.Test
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

/**
 * Each pane of the fit stats panel shows the engine's values for the fit, and follows them when the fit changes.
 */
@OptIn(ExperimentalTestApi::class)
class FitStatsTest {

    private val eveData = EveData.loadStandard()
    private val engine = FittingEngine(eveData)
    /**
     * Every skill is at level 0; the 130 tf CPU total checked below holds for this skill set.
     */
    private val fit = engine.modify { newFit(eveData.shipType("Rifter"), newSkillSet { 0 }) }

    private fun fitModule(name: String, slotIndex: Int = 0) =
        engine.modify { fit.fitModule(eveData.moduleTypeByName.getValue(name), slotIndex) }

    /**
     * Shows the fit's stats, checks [before] is shown, makes [change], and checks the (different) [after] is shown.
     */
    private fun assertShownValueFollows(before: () -> String, change: () -> Unit, after: () -> String = before) = runComposeUiTest {
        setContent { TooltipHost { FitStats(fit) } }
        // The lambdas run only after setContent, and after() runs again after the change, so each
        // reads the fit's value at that moment. By default one lambda serves for both.
        val oldText = before()
        // The text doubles as the failure message. Any number of matching nodes passes, since a
        // value may be shown in more than one place.
        assertTrue(onAllNodesWithText(oldText).fetchSemanticsNodes().isNotEmpty(), oldText)
        change()
        waitForIdle()
        val newText = after()
        // Guards against a change that leaves the figure as it was, which would let the check pass
        // on the old text.
        assertNotEquals(oldText, newText)
        assertTrue(onAllNodesWithText(newText).fetchSemanticsNodes().isNotEmpty(), newText)
    }

    @Test
    fun shieldExtenderRaisesEffectiveHitpoints() =
        assertShownValueFollows({ fit.defenses.ehp.asHitPoints(true, true) }, { fitModule("Medium Shield Extender I") })

    @Test
    fun activePropulsionModuleRaisesSpeed() {
        // Fitted ONLINE but not active, so activating it is what changes the speed.
        val afterburner = engine.modify { fit.fitModule(eveData.moduleTypeByName.getValue("1MN Afterburner I"), 0).also { it.setState(Module.State.ONLINE) } }
        assertShownValueFollows({ fit.propulsion.maxVelocity.value.asSpeed() }, { engine.modify { afterburner.setState(Module.State.ACTIVE) } })
    }

    @Test
    fun weaponWithAmmoAddsFirepower() {
        fun fitLoadedAutocannon(slotIndex: Int) = engine.modify {
            fit.fitModule(eveData.moduleTypeByName.getValue("150mm Light AutoCannon I"), slotIndex).setCharge(eveData.chargeTypeByName.getValue("EMP S"))
        }
        // One loaded gun goes in first, so the before figure is already non-zero and the second
        // gun must add to it.
        fitLoadedAutocannon(0)
        assertShownValueFollows({ fit.firepower.dps.asDecimal() }, { fitLoadedAutocannon(1) })
    }

    @Test
    fun fittedModuleUsesCpu() =
        assertShownValueFollows({ "${fit.fitting.cpu.used.asDecimal()}/130 tf" }, { fitModule("Damage Control I") })

    @Test
    fun sensorBoosterRaisesTargetingRange() =
        assertShownValueFollows({ fit.targeting.targetingRange.value.asDistance() }, { fitModule("Sensor Booster I") })

    @Test
    fun activeDronesAreCounted() = assertShownValueFollows(
        before = { "0/${fit.drones.activeCount.total}" },
        change = { engine.modify { fit.addDroneGroup(eveData.droneTypeByName.getValue("Warrior I"), 1) } },
        after = { "1/${fit.drones.activeCount.total}" }
    )

}
