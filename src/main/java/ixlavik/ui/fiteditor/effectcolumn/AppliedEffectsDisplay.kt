/*
 * Turns the effects an item applies to a fit into effect-column text. A table keyed by attribute
 * name gives each attribute a description, a number format and whether its change should be shown
 * inverted. Attributes missing from the table fall back to a description built from their name.
 * modificationAsText formats a single modifier by its operation. appliedEffectSources reads an
 * AffectingItemInfo's appliedEffects map and yields one ResistsEffectSource for each defense layer
 * whose resonances are affected, followed by one source for each other affected attribute.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import eve.data.Attribute
import eve.data.DamageType
import eve.data.Modifier
import ixlavik.fitting.AppliedEffect
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.EveItem
import ixlavik.fitting.Fit
import ixlavik.fitting.Ship

/*
 * The display of what an item does through the effects it applies: each affected property, described by its
 * attribute, and the resistances of each defense layer.
 */

/**
 * Affecting-item info for items whose effects are all shown from the effects they apply.
 */
class AppliedEffectsInfo(
    override val fit: Fit,
    override val appliedEffects: Map<AttributeProperty<*>, Collection<AppliedEffect>>,
) : AffectingItemInfo


/**
 * isInverted makes the shown change the inverse of the property's change, so a shorter "speed" (a
 * cycle time) reads as a higher rate of fire; format takes the value and whether to prefix a sign.
 */
private class AttributeDisplay(
    val description: String,
    val format: (Double, Boolean) -> String = { value, withSign -> value.asDecimal(withSign) },
    val isInverted: Boolean = false,
)

/**
 * Keyed by Attribute.name. An absent attribute gets the plain decimal format and a description
 * from its camel-case name split before each capital and lowercased, e.g. "heatDamage" becomes
 * "heat damage".
 */
private val attributeDisplays = mapOf(
    "shieldHp" to AttributeDisplay("shield HP", Double::asHp),
    "armorHp" to AttributeDisplay("armor HP", Double::asHp),
    "structureHp" to AttributeDisplay("structure HP", Double::asHp),
    "shieldRechargeRate" to AttributeDisplay("shield recharge time", Double::asMillisAsSeconds),
    "capacitorCapacity" to AttributeDisplay("capacitor capacity", Double::asCapacitor),
    "rechargeRate" to AttributeDisplay("capacitor recharge time", Double::asMillisAsSeconds),
    "cpuOutput" to AttributeDisplay("CPU output", Double::asCpu),
    "powerOutput" to AttributeDisplay("powergrid output", Double::asPower),
    "upgradeCapacity" to AttributeDisplay("calibration"),
    "maxVelocity" to AttributeDisplay("max velocity", Double::asSpeed),
    "mass" to AttributeDisplay("mass", { value, withSign -> value.withUnit("kg", withSign, decimals = 0) }),
    "agility" to AttributeDisplay("inertia modifier"),
    "signatureRadius" to AttributeDisplay("signature radius", Double::asSignatureRadius),
    "targetingRange" to AttributeDisplay("targeting range", Double::asDistance),
    "scanResolution" to AttributeDisplay("scan resolution", { value, withSign -> value.withUnit("mm", withSign) }),
    "maxLockedTargets" to AttributeDisplay("max locked targets"),
    "damageMultiplier" to AttributeDisplay("damage"),
    "missileDamageMultiplier" to AttributeDisplay("missile damage"),
    "speed" to AttributeDisplay("rate of fire", isInverted = true),
    "maxRange" to AttributeDisplay("optimal range", Double::asDistance),
    "falloff" to AttributeDisplay("falloff", Double::asDistance),
    "trackingSpeed" to AttributeDisplay("tracking speed"),
    "capacitorNeed" to AttributeDisplay("capacitor need", Double::asCapacitor),
    "duration" to AttributeDisplay("duration", Double::asMillisAsSeconds),
    "cpu" to AttributeDisplay("CPU need", Double::asCpu),
    "power" to AttributeDisplay("powergrid need", Double::asPower),
    "droneControlDistance" to AttributeDisplay("drone control range", Double::asDistance),
    "shieldBonus" to AttributeDisplay("shield boost amount", Double::asHp),
    "armorDamageAmount" to AttributeDisplay("armor repair amount", Double::asHp),
    "capacity" to AttributeDisplay("cargo capacity", Double::asVolume),
    "droneCapacity" to AttributeDisplay("drone bay capacity", Double::asVolume),
    "droneBandwidth" to AttributeDisplay("drone bandwidth", { value, withSign -> value.withUnit("Mbit/s", withSign) }),
    "hiSlots" to AttributeDisplay("high slots"),
    "medSlots" to AttributeDisplay("medium slots"),
    "lowSlots" to AttributeDisplay("low slots"),
    "turretSlotsLeft" to AttributeDisplay("turret hardpoints"),
    "launcherSlotsLeft" to AttributeDisplay("launcher hardpoints"),
)

/**
 * The display of [attribute]; the words of its name for attributes without one.
 */
private fun displayOf(attribute: Attribute<*>) = attributeDisplays[attribute.name]
    ?: AttributeDisplay(attribute.name.replace(Regex("([a-z])([A-Z])"), "$1 $2").lowercase())

/**
 * What the attribute is, e.g. "signature radius".
 */
fun attributeDescription(attribute: Attribute<*>) = displayOf(attribute).description


/**
 * The value of a modification of [attribute] by a modifier with [operation] and [value], e.g. "+30%" for a
 * percentage, or the attribute's own format for an addition.
 */
fun modificationAsText(attribute: Attribute<*>, operation: Modifier.Operation, value: Double, withSign: Boolean = true) =
    when (operation) {
        // POST_PERCENT values are already percents, so 30 becomes 0.3 before percentage
        // formatting.
        Modifier.Operation.POST_PERCENT -> (value / 100).asPercentage(withSign)
        // Multipliers show their distance from 1: 1.25 gives 0.25 and 0.8 gives -0.2.
        Modifier.Operation.PRE_MUL, Modifier.Operation.POST_MUL -> (value - 1).asPercentage(withSign)
        // Dividing by a value equals multiplying by its inverse: dividing by 2 gives 1/2 - 1 =
        // -0.5. Additions, assignments and any other operation fall through to the attribute's own
        // format.
        Modifier.Operation.PRE_DIV, Modifier.Operation.POST_DIV -> (1 / value - 1).asPercentage(withSign)
        else -> displayOf(attribute).format(value, withSign)
    }


/**
 * The resistance bonuses the item gives to a defense layer, e.g. "+25%", or "EM +30%, thermal +25%" when they differ.
 */
private class ResistsEffectSource(private val defense: Fit.Defense) :
    GenericDisplayedEffectSource("${defense.name.lowercase()} resistances") {

    /**
     * Reads only this layer's resonance properties and ignores isCellDisplay, so the cell and the
     * tooltip show the same text. It returns null when no resonance of the layer is affected and
     * never returns Missing.
     */
    @Composable
    override fun valueOrMissingText(
        fit: Fit,
        appliedEffects: Map<AttributeProperty<*>, Collection<AppliedEffect>>,
        isCellDisplay: Boolean
    ): ValueOrMissing? {
        // One pair per damage type whose resonance has effects, in DamageType.entries order;
        // unaffected types are skipped.
        val bonuses = DamageType.entries.mapNotNull { damageType ->
            val effects = appliedEffects[defense.resonances[damageType]] ?: return@mapNotNull null
            // A resonance is the fraction of damage taken, so the effects multiply it, and an
            // effect without a multiplier counts as 1. Example: multipliers 0.8 and 0.9 give 0.72.
            val resonanceFactor = effects.fold(1.0) { acc, effect -> acc * (effect.multiplier ?: 1.0) }
            // The resistance bonus is the drop in resonance: 1 - 0.72 = 0.28, formatted as a
            // signed percentage.
            damageType to (1 - resonanceFactor).asPercentage(withSign = true)
        }
        if (bonuses.isEmpty())
            return null
        // The bonuses collapse to one value only when every damage type is affected and all
        // formatted texts are equal. The comparison is on text, so values that round to the same
        // text merge.
        val text = if ((bonuses.size == DamageType.entries.size) && (bonuses.distinctBy { it.second }.size == 1))
            // Otherwise each type is named, with EM in capitals and the others as lowercased enum
            // names.
            bonuses.first().second
        else
            bonuses.joinToString(", ") { (damageType, bonus) ->
                "${if (damageType == DamageType.EM) "EM" else damageType.name.lowercase()} $bonus"
            }
        return valueOr(text, null)
    }

}


/**
 * The sources of what the item of [this] info does through its applied effects: the resistances of each layer it
 * affects, and each other attribute it affects (once per attribute).
 */
fun AffectingItemInfo.appliedEffectSources(): List<DisplayedEffectSource<AffectingItemInfo>> {
    // Shield, armor, structure: this order is also the order of the resist sources.
    val defenses = with(fit.defenses) { listOf(shield, armor, structure) }
    // Each layer's set of resonance properties serves two purposes: choosing the affected layers
    // and keeping resonances out of the per-attribute sources.
    val resonances = defenses.associateWith { it.resonances.values.toSet() }
    // A layer gets a source when any affected property is one of its resonances.
    val resistSources = defenses
        .filter { defense -> appliedEffects.keys.any { it in resonances.getValue(defense) } }
        .map(::ResistsEffectSource)
    // For each attribute, distinctBy keeps the first non-resonance property in the map's key
    // order. An attribute affected on several items therefore yields a single source.
    val propertySources = appliedEffects.keys
        .filter { property -> resonances.values.none { property in it } }
        .distinctBy { it.attribute }
        .map { property ->
            val display = displayOf(property.attribute)
            // A property of an EveItem other than the ship gets its group name in front of the
            // description; ship properties keep the plain description.
            val item = property.item
            // The property is fixed to the one captured here, with the table's format and
            // inversion.
            AppliedEffectSource.fromMandatoryProperty(
                property = { property },
                isInvertedProperty = display.isInverted,
                description = if ((item is EveItem<*>) && (item !is Ship))
                    "${item.type.group.name.lowercase()} ${display.description}"
                else
                    display.description,
                absoluteValue = display.format
            )
        }
    // Resistances come before attributes, and callers that take the first source with a value
    // depend on this order.
    return resistSources + propertySources
}

