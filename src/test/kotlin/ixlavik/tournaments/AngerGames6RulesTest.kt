/*
 * Checks the rules that the anger-games-6 descriptor builds for the standard EveData. The
 * composition helper fills slots by index, with null leaving a slot empty and a trailing * marking
 * a ship inactive. Legality lists line up with the slots or items passed in, and when a count
 * limit is exceeded, as with the Bantams, Ospreys and shield extenders, the later entries are the
 * ones flagged.
 */
package ixlavik.tournaments

import eve.data.EveData
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class AngerGames6RulesTest {

    private val eveData = EveData.loadStandard()

    private val rules = tournamentDescriptorById.getValue("anger-games-6").rulesFactory(eveData)

    /**
     * The * is stripped before the hull lookup and sets active to false.
     */
    private fun composition(vararg shipNames: String?) = Composition(null, "Test").apply {
        shipNames.forEachIndexed { index, name ->
            this[index] = name?.let { Composition.Ship(this, eveData.shipType(name.removeSuffix("*")), null, !name.endsWith("*")) }
        }
    }

    private fun modules(vararg names: String) = names.map(eveData.moduleTypeByName::getValue)

    @Test
    fun rulesJudgeTheShipsAndCostOfAComposition() {
        val comp = composition("Rifter", "Bantam", "Osprey", null, "Raven")
        // With the Osprey present the Bantam is flagged even though it comes first; the empty slot
        // counts as legal and costs 0.
        assertEquals(listOf(true, false, true, true, true), rules.compositionShipsLegality(comp))
        assertEquals(listOf(6, 9, 18, 0, 30), rules.shipsCost(comp))
        // 12 is the extra cost of adding a Caracal to this composition.
        assertEquals(12, rules.marginalShipCost(comp, eveData.shipType("Caracal")))
        assertEquals(7, rules.maxCompositionSize)
        assertEquals(150, rules.maxCompositionCost)
        assertFalse(rules.isShipLegal(eveData.shipType("Kestrel")))
    }

    @Test
    fun logisticsAreOneCruiserOrTwoFrigatesAndTheCompositionHasSevenPilots() {
        // Logistics limit: the third frigate is flagged, and the second cruiser.
        assertEquals(listOf(true, true, false), rules.compositionShipsLegality(composition("Bantam", "Bantam", "Bantam")))
        assertEquals(listOf(true, false), rules.compositionShipsLegality(composition("Osprey", "Osprey")))
        // Inactive ships don't count
        assertEquals(listOf(true, true), rules.compositionShipsLegality(composition("Osprey*", "Osprey")))
        val eight = composition("Rifter", "Rifter", "Rifter", "Rifter", "Rifter", "Rifter", "Rifter", "Rifter")
        // Only the eighth ship breaks the seven-pilot limit.
        assertEquals(List(7) { true } + false, rules.compositionShipsLegality(eight))
    }

    @Test
    fun moduleLegalityDependsOnTheModuleAndTheHull() {
        val rifter = eveData.shipType("Rifter")
        val osprey = eveData.shipType("Osprey")
        fun legal(name: String, ship: eve.data.ShipType) = rules.isModuleLegal(eveData.moduleTypeByName.getValue(name), ship)
        assertTrue(legal("150mm Light AutoCannon II", rifter))
        assertFalse(legal("Republic Fleet 150mm Light AutoCannon", rifter))
        assertFalse(legal("Medium Remote Shield Booster I", rifter))
        assertTrue(legal("Medium Remote Shield Booster II", osprey))
        assertFalse(legal("Small Remote Capacitor Transmitter I", rifter))
        assertTrue(legal("Remote Sensor Dampener I", rifter))
        assertFalse(legal("Remote Sensor Dampener II", rifter))
        assertFalse(legal("Prototype Cloaking Device I", rifter))
        assertTrue(legal("Small Core Defense Field Extender I", rifter))
        assertFalse(legal("Small Core Defense Field Extender II", rifter))
    }

    @Test
    fun battleshipsBufferTankWithOnePlateOrTwoExtenders() {
        val raven = eveData.shipType("Raven")
        // On the Raven, one plate or two extenders is the limit: anything after the plate, and the
        // third extender, is rejected.
        assertEquals(listOf(true, false), rules.fitModulesLegality(modules("1600mm Steel Plates I", "1600mm Steel Plates II"), raven))
        assertEquals(listOf(true, false), rules.fitModulesLegality(modules("1600mm Steel Plates I", "Large Shield Extender I"), raven))
        assertEquals(
            listOf(true, true, false),
            rules.fitModulesLegality(modules("Large Shield Extender I", "Large Shield Extender II", "Large Shield Extender I"), raven)
        )
        val ferox = eveData.shipType("Ferox")
        // The Ferox accepts two extenders plus a plate, so the limit does not apply to every hull.
        assertEquals(listOf(true, true, true), rules.fitModulesLegality(modules("Large Shield Extender I", "Large Shield Extender II", "400mm Steel Plates I"), ferox))
    }

    @Test
    fun dronesImplantsChargesAndBoosters() = with(eveData) {
        // One result per drone name, in list order.
        assertEquals(
            listOf(false, true, true, false, true, true, false),
            listOf("Gecko", "Garde I", "Hobgoblin I", "Hobgoblin II", "Federation Navy Hobgoblin", "Acolyte TD-300", "Mining Drone I")
                .map { rules.isDroneLegal(droneTypeByName.getValue(it)) }
        )
        assertTrue(rules.isImplantLegal(implantTypeByName.getValue("High-grade Slave Alpha")))
        assertFalse(rules.isImplantLegal(implantTypeByName.getValue("Inherent Implants 'Noble' Repair Systems RS-601")))
        val autocannon = moduleTypeByName.getValue("150mm Light AutoCannon I")
        assertTrue(rules.isChargeLegal(autocannon, chargeTypeByName.getValue("Republic Fleet EMP S")))
        assertFalse(rules.isBoosterLegal(boosterTypeByName.getValue("Synth Blue Pill Booster")))
        // The booster is refused both fitted and as cargo, while Fusion S is allowed in cargo.
        assertFalse(rules.isCargoItemLegal(boosterTypeByName.getValue("Synth Blue Pill Booster")))
        assertTrue(rules.isCargoItemLegal(chargeTypeByName.getValue("Fusion S")))
    }

}
