/*
 * Exercises FittingEngine over the standard EveData: each change runs inside engine.modify, and
 * the tests then read computed values such as shield HP, speed, DPS and resonances. Values
 * captured before a modify call, like shield or speed, are read again afterwards, so they are
 * expected to stay current. Every fit made by newFit uses the noSkills set, whose levels all start
 * at 0.
 */
package ixlavik.fitting

import eve.data.EveData
import eve.data.TacticalModeType
import kotlin.math.exp
import kotlin.math.pow
import kotlin.test.Test
import kotlin.test.assertEquals

class FittingEngineTest {

    private val eveData = EveData.loadStandard()
    private val engine = FittingEngine(eveData)
    private val noSkills = engine.modify { newSkillSet { 0 } }

    /**
     * Map.getValue throws on a missing name, so a misspelt module fails the test at once.
     */
    private fun module(name: String) = eveData.moduleTypeByName.getValue(name)

    private fun newFit(shipName: String) = engine.modify { newFit(eveData.shipType(shipName), noSkills) }

    @Test
    fun shieldExtenderAndSkillRaiseShieldHpAndEhp() {
        val fit = newFit("Rifter")
        val shield = fit.defenses.shield
        val ehp = fit.defenses.ehp
        engine.modify { fit.fitModule(module("Medium Shield Extender I"), 0) }
        // The extender's 1050 is added to the Rifter's 450.
        assertEquals(450.0 + 1050, shield.hp.value)
        // Shield resonances 1, 0.8, 0.6 and 0.5 let 0.725 of the damage through
        assertEquals(ehp + 1050 / 0.725, fit.defenses.ehp, 1e-9)
        // Levels set on the shared skill set reach the fit that is already built; the whole 1500
        // is then scaled by 1.25 to 1875.
        engine.modify { noSkills.setLevels(listOf(eveData.skillTypes.single { it.name == "Shield Management" } to 5)) }
        assertEquals(1500 * 1.25, shield.hp.value, 1e-9)
    }

    @Test
    fun moduleStatesAndStackingPenalty() {
        val fit = newFit("Rifter")
        val speed = fit.propulsion.maxVelocity
        // Put ONLINE right after fitting, the afterburner adds no speed yet.
        val afterburner = engine.modify { fit.fitModule(module("1MN Afterburner I"), 0).also { it.setState(Module.State.ONLINE) } }
        assertEquals(370.0, speed.value)
        engine.modify { afterburner.setState(Module.State.ACTIVE) }
        assertEquals(370 * 2.125, speed.value, 1e-9)
        engine.modify { afterburner.setState(Module.State.OVERLOADED) }
        // Overload scales only the bonus part: 1 + 1.125 * 1.5 = 2.6875, so 994.375.
        assertEquals(370 * (1 + 1.125 * 1.5), speed.value, 1e-9)
        engine.modify { afterburner.setEnabled(false) }
        assertEquals(370.0, speed.value)

        engine.modify {
            fit.removeModule(afterburner)
            fit.fitModule(module("Overdrive Injector System I"), 0)
            fit.fitModule(module("Overdrive Injector System I"), 1)
        }
        // The second identical injector is penalised: its 10% is scaled by exp(-(1/2.67)^2) ≈
        // 0.869, about 442.4 in all.
        assertEquals(370 * 1.1 * (1 + 0.1 * exp(-(1 / 2.67).pow(2))), speed.value, 1e-9)
    }

    @Test
    fun hostileAndFriendlyEffectsOfAnotherFit() {
        val target = newFit("Rifter")
        val other = newFit("Rifter")
        engine.modify {
            other.fitModule(module("Stasis Webifier I"), 0)
            other.fitModule(module("Small Remote Armor Repairer I"), 0)
            target.addFriendlyEffect(other)
        }
        val speed = target.propulsion.maxVelocity
        assertEquals(370.0, speed.value)
        // As a friendly effect, the web leaves speed at 370 while the remote repairer counts, at
        // 48.0 / 6 = 8.
        assertEquals(48.0 / 6, target.defenses.armor.hpRepairedByRemoteEffects)

        // Adding the same fit as hostile applies its web: 370 * 0.5 = 185.
        val hostile = engine.modify { target.addHostileEffect(other) }
        assertEquals(370 * 0.5, speed.value)
        engine.modify { hostile.setEnabled(false) }
        assertEquals(370.0, speed.value)
        engine.modify { hostile.setEnabled(true) }

        // remove is expected to return just target, the fit that had effects from other; both
        // contributions then vanish.
        assertEquals(listOf(target), engine.modify { other.remove() })
        assertEquals(370.0, speed.value)
        assertEquals(0.0, target.defenses.armor.hpRepairedByRemoteEffects)
    }

    @Test
    fun chargesAndTacticalModes() {
        val fit = newFit("Rifter")
        val cannon = engine.modify { fit.fitModule(module("150mm Light AutoCannon I"), 0) }
        engine.modify { cannon.setCharge(eveData.chargeTypeByName.getValue("Barrage S")) }
        assertEquals(4000 * 1.4, cannon.falloffRange!!.value, 1e-9)
        assertEquals((4 + 5) * 2.1 / 2.8, fit.firepower.dps, 1e-9)

        val confessor = newFit("Confessor")
        val modes = eveData.tacticalModeTypes(confessor.ship.type)
        // Before a mode is set, armor EM resonance is 0.375 / 1.3333 ≈ 0.281; the propulsion mode
        // drops that divisor and divides speed instead, 290 / 0.6667 ≈ 435.
        assertEquals(0.375 / 1.3333, confessor.defenses.armor.resonances[eve.data.DamageType.EM].value, 1e-9)
        engine.modify { confessor.setTacticalMode(modes[TacticalModeType.Kind.PROPULSION]) }
        assertEquals(290 / 0.6667, confessor.propulsion.maxVelocity.value, 1e-9)
        assertEquals(0.375, confessor.defenses.armor.resonances[eve.data.DamageType.EM].value, 1e-9)
    }

    @Test
    fun requiredSkillBonusesReachOnlyTheItemsThatListTheSkill() {
        val fit = newFit("Rifter")
        val cannon = engine.modify { fit.fitModule(module("150mm Light AutoCannon I"), 0).also { it.setCharge(eveData.chargeTypeByName.getValue("Barrage S")) } }
        val gyrostabilizer = engine.modify { fit.fitModule(module("Gyrostabilizer I"), 0) }
        val dps = fit.firepower.dps
        // With both skills at 5 on the shared set, DPS rises by 15% and the cannon's CPU need
        // drops from 5 to 3.75.
        engine.modify { noSkills.setLevels(listOf("Surgical Strike", "Weapon Upgrades").map { name -> eveData.skillTypes.single { it.name == name } to 5 }) }
        // The cannon requires Gunnery; the gyrostabilizer only Weapon Upgrades, which requires Gunnery
        assertEquals(dps * 1.15, fit.firepower.dps, 1e-9)
        assertEquals(5 * 0.75, cannon.cpuNeed!!.value, 1e-9)
        // Stays at 30, so the CPU bonus skips an item that needs the skill only indirectly.
        assertEquals(30.0, gyrostabilizer.cpuNeed!!.value)
    }

    @Test
    fun commandBurstsModuleEffectsMutationsAndPinnedValues() {
        val target = newFit("Rifter")
        val booster = newFit("Vulture")
        engine.modify {
            // The burst is loaded with its charge, then the booster fit is projected onto target
            // as a command effect.
            booster.fitModule(module("Shield Command Burst I"), 0).setCharge(eveData.chargeTypeByName.getValue("Shield Harmonizing Charge"))
            target.addCommandEffect(booster)
        }
        val em = eve.data.DamageType.EM
        assertEquals(1 - 0.08, target.defenses.shield.resonances[em].value, 1e-9)
        // The booster gets the same 8% cut on its own 0.75, giving 0.69, so the burst also reaches
        // the fit carrying it.
        assertEquals(0.75 * (1 - 0.08), booster.defenses.shield.resonances[em].value, 1e-9)

        val webType = module("Stasis Webifier I").let { it.moduleTypeMutation(eveData, eveData.mutaplasmidsMutating(it).first(), "Sticky Web", emptyMap()) }
        val web = engine.modify { target.addModuleEffect(webType)!! }
        // The effect module lives in a separate fit whose auxiliaryFitOf is target.
        assertEquals(target, web.fit.auxiliaryFitOf)
        assertEquals(370 * 0.5, target.propulsion.maxVelocity.value)
        // Changing the mutated speedFactor to -40 updates the live effect: 370 * 0.6 = 222.
        engine.modify { web.type.setMutatedAttributeValue(eveData.attributes.speedFactor, -40.0) }
        assertEquals(370 * 0.6, target.propulsion.maxVelocity.value, 1e-9)

        val repairer = engine.modify { target.addModuleEffect(module("Small Mutadaptive Remote Armor Repairer I"))!! }
        assertEquals(30.0 / 5, target.defenses.armor.hpRepairedByRemoteEffects, 1e-9)
        // Full spool-up raises the repair from 30 / 5 = 6 to 30 * 2.8 / 5 = 16.8.
        engine.modify { repairer.setSpoolupCycles(this, repairer.maxSpoolupCycles!!.value.toInt()) }
        assertEquals(30 * 2.8 / 5, target.defenses.armor.hpRepairedByRemoteEffects, 1e-9)
    }

}
