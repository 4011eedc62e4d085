/*
 * Checks the standard game data held in a field. Module, drone, ship and booster types should
 * answer classification and fitting questions from their data. Mutaplasmid ranges and mutated
 * values should come out as expected. Loading a missing or unreadable data file should fail with a
 * readable message.
 */
package eve.data

import eve.data.typeid.ecmSensorType
import eve.data.typeid.isCombatDrone
import eve.data.typeid.isStasisWebifier
import eve.data.typeid.isWarpScrambler
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class EveDataTest {

    private val eveData = EveData.loadStandard()

    @Test
    fun standardDataAnswersFromItsGroupsEffectsAndAttributes() = with(eveData) {
        val web = moduleTypeByName.getValue("Stasis Webifier I")
        assertEquals(ModuleSlotType.MEDIUM, web.slotType)
        assertTrue(web.isActivable)
        // From its group, not its name: a renamed (mutated) web is still a web
        val renamed = web.mutated(mutaplasmidsMutating(web).first(), "Sticky Thing", emptyMap())
        assertTrue(isStasisWebifier(renamed))
        assertFalse(isStasisWebifier(moduleTypeByName.getValue("Warp Disruptor I")))
        assertTrue(moduleTypeByName.getValue("Warp Scrambler I").isWarpScrambler())
        assertFalse(moduleTypeByName.getValue("Warp Disruptor I").isWarpScrambler())
        assertEquals(SensorType.RADAR, moduleTypeByName.getValue("Radar ECM I").ecmSensorType())
        // A multispectral ECM targets no single sensor type, so its sensor type is null.
        assertNull(moduleTypeByName.getValue("Multispectral ECM I").ecmSensorType())
        assertTrue(isCombatDrone(droneTypeByName.getValue("Gecko")))
        // The variation lookup for the web's id is expected to list the web itself and its
        // variants, in this order.
        assertEquals(
            listOf("Stasis Webifier I", "Stasis Webifier II", "Federation Navy Stasis Webifier"),
            moduleTypesByVariationParentTypeId(web.itemId).map { it.name }
        )

        val confessor = shipType("Confessor")
        // Looking the ship up by name and then by its id gives the same type.
        assertEquals(confessor, shipType(confessor.itemId))
        assertTrue(confessor.hasTacticalModes)
        // Each tactical mode kind appears once, in enum order, for a ship with tactical modes.
        assertEquals(TacticalModeType.Kind.entries, tacticalModeTypes(confessor).values.map { it.kind })
        val tengu = shipType("Tengu")
        assertTrue(tengu.usesSubsystems && SubsystemType.Kind.entries.all { subsystemTypes(tengu)[it].isNotEmpty() })
        // A ship without subsystems gives null here, while the Tengu has choices for every
        // subsystem kind.
        assertNull(subsystemTypesOrNull(confessor))
        assertTrue(canFitCommandBursts(shipType("Vulture")))
        assertFalse(canFitCommandBursts(shipType("Rifter")))
        // A rig fits only a ship of its own rig size
        assertFalse(moduleTypeByName.getValue("Small Core Defense Field Extender I").canFitShipType(shipType("Vexor")))
        assertTrue(moduleTypeByName.getValue("Medium Core Defense Field Extender I").canFitShipType(shipType("Vexor")))

        val bluePill = boosterTypeByName.getValue("Strong Blue Pill Booster")
        // The booster's side effects are expected in this order: capacitor capacity, then max
        // velocity.
        assertEquals(listOf(attributes.capacitorCapacity, attributes.maxVelocity), bluePill.sideEffects.map { it.penalizedAttribute })
    }

    @Test
    fun mutatedValuesStayInTheMutaplasmidRanges() = with(eveData) {
        val web = moduleTypeByName.getValue("Stasis Webifier II")
        val mutaplasmid = mutaplasmidByName.getValue("Gravid Stasis Webifier Mutaplasmid")
        // The range comes from the mutaplasmid's mutation for the attribute's id, applied to the
        // base module's value, and is returned as [start, end].
        fun rangeOf(attribute: Attribute<Double>) = mutaplasmid.attributeMutations.getValue(attribute.id)
            .attributeValueRange(web.attributeValue(attribute)).let { listOf(it.start, it.endInclusive) }
        // A negative base value (-60) gives a range with its ends swapped
        assertEquals(listOf(-64.8, -55.8), rangeOf(attributes.speedFactor).map { Math.round(it * 10) / 10.0 })
        // The base max range is positive, so the range keeps its ends in order.
        assertEquals(listOf(9000.0, 11200.0), rangeOf(attributes.maxRange).map { Math.round(it * 10) / 10.0 })

        // Only max range gets an explicit value, so other attributes are expected to keep the base
        // value, as the speed factor check shows.
        val mutated = web.moduleTypeMutation(this, mutaplasmid, "Gravid Stasis Webifier II", mapOf(attributes.maxRange to 11000.0))
        assertEquals(11000.0, mutated.attributeValue(attributes.maxRange))
        // The mutation records the unmutated module as its base type.
        assertEquals(web, mutated.mutation?.baseType)
        assertEquals(web.attributeValue(attributes.speedFactor), mutated.attributeValue(attributes.speedFactor))
    }

    @Test
    fun missingOrBrokenDataFileFailsWithAMessage() {
        // Both failures are IllegalStateException. The missing-file message is matched exactly,
        // the unreadable-file message only by its prefix.
        val missing = assertFailsWith<IllegalStateException> { EveData.load("no-such-eve-data.json") }
        assertEquals("The game data file 'no-such-eve-data.json' is missing", missing.message)
        val broken = assertFailsWith<IllegalStateException> { EveData.load("broken-eve-data.json") }
        assertTrue(broken.message!!.startsWith("The game data file 'broken-eve-data.json' cannot be read"))
    }

}
