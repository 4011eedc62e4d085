/*
 * Builds names and initial attribute values for module and drone types mutated with a mutaplasmid.
 * The mutated name is the mutaplasmid's short name followed by the type's own name. Each attribute
 * the mutaplasmid affects starts at the type's base value, clamped into that mutation's range. The
 * shared EVE data then creates the mutated type.
 */
package ixlavik.ui.fiteditor

import eve.data.Attribute
import eve.data.DroneType
import eve.data.EveItemType
import eve.data.ModuleType
import eve.data.Mutaplasmid

import ixlavik.IxlavikContext

val Mutaplasmid.shortName
    get(): String = when (type) {
        Mutaplasmid.Type.Decayed -> "Decayed"
        Mutaplasmid.Type.Gravid -> "Gravid"
        Mutaplasmid.Type.Unstable -> "Unstable"
        Mutaplasmid.Type.Radical -> "Radical"
        Mutaplasmid.Type.ExigentNavigation -> "Exigent Navigation"
        Mutaplasmid.Type.ExigentFirepower -> "Exigent Firepower"
        Mutaplasmid.Type.ExigentDurability -> "Exigent Durability"
        Mutaplasmid.Type.ExigentProjection -> "Exigent Projection"
        Mutaplasmid.Type.ExigentPrecision -> "Exigent Precision"
    }

fun ModuleType.defaultMutatedName(mutaplasmid: Mutaplasmid): String {
    return "${mutaplasmid.shortName} ${this.name}"
}

fun ModuleType.initiallyMutatedWith(mutaplasmid: Mutaplasmid): ModuleType {
    return with(IxlavikContext.eveData) {
        mutated(
            mutaplasmid,
            defaultMutatedName(mutaplasmid),
            attributeValuesForInitialMutationWith(mutaplasmid)
        )
    }
}

fun DroneType.defaultMutatedName(mutaplasmid: Mutaplasmid): String {
    return "${mutaplasmid.shortName} ${this.name}"
}

fun DroneType.initiallyMutatedWith(mutaplasmid: Mutaplasmid): DroneType {
    return with(IxlavikContext.eveData) {
        mutated(
            mutaplasmid,
            defaultMutatedName(mutaplasmid),
            attributeValuesForInitialMutationWith(mutaplasmid)
        )
    }
}

// Each mutated attribute starts at its base value, clamped into the mutaplasmid's range
private fun EveItemType.attributeValuesForInitialMutationWith(mutaplasmid: Mutaplasmid): Map<Attribute<*>, Double> {
    val attributes = IxlavikContext.eveData.attributes
    return mutaplasmid.attributeMutations.entries.associate { (attrId, attrMutation) ->
        val attribute = attributes[attrId]
        val baseValue = attributeValues.getDoubleValue(attrId)
        // The range is derived from the base value, so clamping changes the value only when the
        // base falls outside it.
        val attrValueRange = attrMutation.attributeValueRange(baseValue)
        attribute to baseValue.coerceIn(attrValueRange)
    }
}
