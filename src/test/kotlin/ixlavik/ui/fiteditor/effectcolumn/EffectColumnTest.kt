/*
 * Composes the effect text for a module, implant or drone group on a Rifter fitted straight
 * through the engine, with every skill at level 0. Each test captures the returned TextAndTooltip
 * in a local variable. It then checks the text against worked values, including after the engine's
 * state changes and the content recomposes.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import eve.data.EveData
import ixlavik.IxlavikContext
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.Module
import ixlavik.ui.widgets.TextAndTooltip
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class EffectColumnTest {

    /**
     * Also stored in the global context, as this class never calls newFitInNewContext.
     */
    private val eveData = EveData.loadStandard().also { IxlavikContext.eveData = it }
    private val engine = FittingEngine(eveData)
    private val fit = engine.modify { newFit(eveData.shipType("Rifter"), newSkillSet { 0 }) }

    private fun fitModule(name: String, slotIndex: Int = 0) =
        engine.modify { fit.fitModule(eveData.moduleTypeByName.getValue(name), slotIndex) }

    @Test
    fun moduleEffectFollowsTheEnginesValue() = runComposeUiTest {
        val afterburner = fitModule("1MN Afterburner I")
        var effect: TextAndTooltip? = null
        setContent { effect = displayedModuleEffect(fit, afterburner) }
        assertEquals("+112.5%", effect?.text)
        engine.modify { afterburner.setState(Module.State.OVERLOADED) }
        waitForIdle()
        // Overloading raises the bonus by half: 112.5 × 1.5 = 168.75, shown as 168.8.
        assertEquals("+168.8%", effect?.text)
    }

    @Test
    fun stackingPenaltyIsShown() = runComposeUiTest {
        fitModule("Overdrive Injector System I", 0)
        val second = fitModule("Overdrive Injector System I", 1)
        var effect: TextAndTooltip? = null
        setContent {
            effect = displayedModuleEffect(fit, second)
            // Invoking the tooltip content inside the composition puts its text into the node tree
            // for the check below.
            effect?.tooltipContent?.invoke()
        }
        assertEquals("+8.7%", effect?.text)
        // This is the second injector's bonus after the penalty. Its unpenalized value is about
        // 10%, since 8.7 / 0.869 ≈ 10.
        onNodeWithText("+8.7% (stacking penalty: 86.9% effective)").assertExists()
    }

    @Test
    fun implantEffectIsMissingUntilAnAffectedModuleIsFitted() = runComposeUiTest {
        val implant = engine.modify { fit.fitImplant(eveData.implantTypeByName.getValue("Inherent Implants 'Noble' Repair Systems RS-605")) }
        val mindlink = engine.modify { fit.fitImplant(eveData.implantTypeByName.getValue("Pashan's Turret Handling Mindlink")) }
        var effect: TextAndTooltip? = null
        var mindlinkEffect: TextAndTooltip? = null
        setContent {
            effect = displayedImplantEffect(fit, implant)
            mindlinkEffect = displayedImplantEffect(fit, mindlink)
        }
        assertEquals("No armor or structure repairers fitted", effect?.text)
        // Each implant names what it lacks. The mindlink is not checked again after the repairer
        // is fitted.
        assertEquals("No turrets fitted", mindlinkEffect?.text)
        fitModule("Small Armor Repairer I")
        waitForIdle()
        assertEquals("-5%", effect?.text)
    }

    @Test
    fun droneGroupYieldIsThatOfAllItsDrones() = runComposeUiTest {
        // A group of three: the shown yield must be the group's total, not one drone's.
        val drones = engine.modify { fit.addDroneGroup(eveData.droneTypeByName.getValue("Mining Drone I"), 3) }
        var effect: TextAndTooltip? = null
        setContent { effect = displayedDroneEffect(fit, drones) }
        // 15 m³ per drone each minute
        assertEquals("0.75 m³/s", effect?.text)
    }

}
