/*
 * Builds the effect column for subsystems, tactical modes and boosters, plus the slot summary of a
 * subsystem type. For a subsystem's percentage bonuses, each bonus attribute is matched against
 * the modifiers of the subsystem's effects, and the matched modifier supplies the description and
 * the text. Flat bonuses have fixed descriptions and signed formatters. Tactical modes and
 * boosters show only the effects they apply, through AppliedEffectsInfo.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import eve.data.SubsystemType
import ixlavik.IxlavikContext
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Booster
import ixlavik.fitting.Fit
import ixlavik.fitting.Subsystem
import ixlavik.fitting.TacticalMode
import ixlavik.ui.fiteditor.ValueWithDescription
import ixlavik.ui.fiteditor.ValueWithDescriptionTable
import ixlavik.ui.widgets.TextAndTooltip

/**
 * The selectors of a subsystem's percentage bonuses, of each kind and index.
 */
private val bonusPctProperties: List<@Composable (Subsystem) -> AttributeProperty<Double>?> = listOf(0, 1).flatMap { index ->
    listOf<@Composable (Subsystem) -> AttributeProperty<Double>?>(
        { CoreBonusPctProperty(index)(it) },
        { DefensiveBonusPctProperty(index)(it) },
        { OffensiveBonusPctProperty(index)(it) },
        { PropulsionBonusPctProperty(index)(it) },
    )
}

/**
 * Flat bonuses are read straight off the subsystem, each with a fixed description and a signed
 * formatter. Max locked targets is an Int, so it is written as "+" followed by the number.
 */
private val flatBonusSources = listOf(
    SubsystemPropertyEffectSource({ it.powerOutputFlatBonus }, "powergrid output") { value: Double -> value.asPower(withSign = true) },
    SubsystemPropertyEffectSource({ it.cpuOutputFlatBonus }, "CPU output") { value: Double -> value.asCpu(withSign = true) },
    SubsystemPropertyEffectSource({ it.capacitorCapacityFlatBonus }, "capacitor capacity") { value: Double -> value.asCapacitor(withSign = true) },
    SubsystemPropertyEffectSource({ it.shieldFlatHpBonus }, "shield HP") { value: Double -> value.asHp(withSign = true) },
    SubsystemPropertyEffectSource({ it.armorHpFlatBonus }, "armor HP") { value: Double -> value.asHp(withSign = true) },
    SubsystemPropertyEffectSource({ StructureHitpointsFlatBonusProperty(it) }, "structure HP") { value: Double -> value.asHp(withSign = true) },
    SubsystemPropertyEffectSource({ it.maxTargetRangeBonus }, "targeting range") { value: Double -> value.asDistance(withSign = true) },
    SubsystemPropertyEffectSource({ it.maxLockedTargetsBonus }, "max locked targets") { value: Int -> "+$value" },
    SubsystemPropertyEffectSource({ SignatureRadiusPenaltyProperty(it) }, "signature radius") { value: Double ->
        value.asSignatureRadius(withSign = true)
    },
    SubsystemPropertyEffectSource({ it.bonusMassAddition }, "mass") { value: Double -> value.withUnit("kg", withSign = true, decimals = 0) },
)


/**
 * The effect column's text and tooltip for a subsystem: its bonuses, from its own values.
 */
@Composable
fun displayedSubsystemEffect(fit: Fit, subsystem: Subsystem): TextAndTooltip? {
    // All modifiers of all the subsystem's effects. Each percentage bonus looks here for the
    // modifier its attribute drives.
    val modifiers = subsystem.type.effects.flatMap { it.modifiers }
    // There are eight selectors, four kinds times indices 0 and 1. A selector that yields no
    // property, or whose attribute drives no modifier, adds no source.
    val bonusSources = bonusPctProperties.mapNotNull { property ->
        val attribute = property(subsystem)?.attribute ?: return@mapNotNull null
        // If several modifiers use the same attribute, only the first one describes the bonus.
        val modifier = modifiers.firstOrNull { it.modifyingAttribute == attribute } ?: return@mapNotNull null
        SubsystemPropertyEffectSource(property, attributeDescription(modifier.modifiedAttribute)) { value: Double ->
            modificationAsText(modifier.modifiedAttribute, modifier.operation, value)
        }
    }
    // Percentage bonuses rank ahead of flat bonuses.
    return SubsystemInfo(fit, subsystem).withFirstValueAsMainSource(bonusSources + flatBonusSources)
}


/**
 * The slots and hardpoints a subsystem of [subsystemType] adds, e.g. "5H 1M 1L".
 */
fun displayedSubsystemFitResources(subsystemType: SubsystemType): TextAndTooltip? {
    val attributes = IxlavikContext.eveData.attributes
    // An attribute missing from the data, or unset on the type, counts as 0. Values are read as
    // Number and cut down to Int.
    fun valueOf(name: String) =
        attributes.byName(name)?.let { subsystemType.attributeValueOrNull(it) as Number? }?.toInt() ?: 0
    // The text always lists all three slot kinds, zeros included (e.g. "5H 0M 1L"). Hardpoints
    // appear only in the tooltip.
    val slots = listOf("hiSlotModifier" to "H", "medSlotModifier" to "M", "lowSlotModifier" to "L")
        .map { (name, letter) -> valueOf(name) to letter }
    // Tooltip rows appear only for nonzero modifiers, in the order listed.
    val tooltipValues = listOf(
        "hiSlotModifier" to "high slots", "medSlotModifier" to "medium slots", "lowSlotModifier" to "low slots",
        "turretHardPointModifier" to "turret hardpoints", "launcherHardPointModifier" to "launcher hardpoints"
    ).mapNotNull { (name, description) -> valueOf(name).takeIf { it != 0 }?.let { ValueWithDescription("$it", description) } }
    // A type that adds no slots or hardpoints shows nothing rather than "0H 0M 0L".
    if (tooltipValues.isEmpty())
        return null
    return TextAndTooltip(
        text = slots.joinToString(" ") { (value, letter) -> "$value$letter" },
        tooltipContent = { ValueWithDescriptionTable(tooltipValues) }
    )
}


/**
 * The effect column's text and tooltip for the fit's [tacticalMode].
 */
@Composable
fun Fit.displayedTacticalModeEffect(tacticalMode: TacticalMode): TextAndTooltip? {
    // A tactical mode has no values of its own here; its column is only the effects it applies to
    // the fit.
    val info = AppliedEffectsInfo(this, tacticalMode.appliedEffectsByTargetProperty())
    return info.withFirstValueAsMainSource(info.appliedEffectSources())
}


/**
 * The effect column's text and tooltip for a booster: its effect and its active side effects.
 */
@Composable
fun displayedBoosterEffect(fit: Fit, booster: Booster): TextAndTooltip? {
    // Same as the tactical mode: a booster shows only the effects it applies to the fit.
    val info = AppliedEffectsInfo(fit, booster.appliedEffectsByTargetProperty())
    return info.withFirstValueAsMainSource(info.appliedEffectSources())
}
