/*
 * Produces the effect-column text and tooltip for a drone group. displayedDroneEffect bundles the
 * fit, the group's applied effects and the group into a DroneInfo. It then offers a fixed list of
 * drone values, followed by the generic applied-effect sources; the first source with a value
 * fills the cell, and all values go to the tooltip. Each DroneEffectSource computes a value for
 * the group and hands it, with a drone count, to a CumulativeEffect that makes the text.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import eve.data.Attribute
import eve.data.Attributes
import eve.data.MiningInfo
import eve.data.Modifier
import ixlavik.IxlavikContext
import ixlavik.fitting.AppliedEffect
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit
import ixlavik.ui.widgets.TextAndTooltip

/**
 * Affecting-item info for a drone group.
 */
class DroneInfo(
    override val fit: Fit,
    override val appliedEffects: Map<AttributeProperty<*>, Collection<AppliedEffect>>,
    val droneGroup: DroneGroup
) : AffectingItemInfo


/**
 * A value of a drone group: [value] is that of one drone when [isPerDrone] (and [effect] combines those of the whole
 * group), or already that of the group.
 */
internal class DroneEffectSource<T : Any>(
    description: String,
    private val value: @Composable (Fit, DroneGroup) -> T?,
    private val effect: CumulativeEffect<T>,
    private val isPerDrone: Boolean = true,
) : DisplayedEffectSource<DroneInfo>(description) {

    /**
     * Yields a Value, or null when the value lambda or the effect gives null. It never yields
     * Missing, so a group without this value simply drops the source.
     */
    @Composable
    override fun valueOrMissingText(fit: Fit, affectingItemInfo: DroneInfo, isCellDisplay: Boolean): ValueOrMissing? {
        val droneGroup = affectingItemInfo.droneGroup
        val value = value(fit, droneGroup) ?: return null
        // Per-drone values pass the group size, e.g. 5 for five drones. Group values pass 1, so
        // the effect sees them once.
        return valueOr(effect.effectText(value, if (isPerDrone) droneGroup.size else 1, isCellDisplay), null)
    }

}


/**
 * The values drone groups show.
 */
internal object DroneProperties {

    /**
     * The Additive's formatter uses only its first argument.
     */
    private fun additive(format: (Double) -> String) = Additive { value, _ -> format(value) }

    /**
     * The value already covers the whole group, hence isPerDrone = false.
     */
    private fun groupValue(description: String, value: @Composable (Fit, DroneGroup) -> Double?, format: (Double) -> String) =
        DroneEffectSource(description, value, additive(format), isPerDrone = false)

    /**
     * A drone's bonus to the [targetAttribute] of the ship it is used on, e.g. "-20%".
     */
    private fun bonus(
        description: String,
        property: @Composable (Fit, DroneGroup) -> AttributeProperty<Double>?,
        targetAttribute: (Attributes) -> Attribute<Double>
    ) = DroneEffectSource(
        description = "target's $description per drone",
        value = { fit, droneGroup ->
            val attribute = targetAttribute(IxlavikContext.eveData.attributes)
            val operation = droneGroup.type.effects.flatMap { it.modifiers }
                .firstOrNull { (it.domain == Modifier.Domain.TARGET) && (it.modifiedAttribute == attribute) }?.operation
            property(fit, droneGroup)?.let { modificationAsText(attribute, operation ?: Modifier.Operation.POST_PERCENT, it.value) }
        },
        effect = object : CumulativeEffect<String> {
            // The value lambda has already produced the per-drone text: it takes the operation of
            // the first TARGET-domain modifier on the target attribute, defaulting to
            // POST_PERCENT, and formats it with modificationAsText. The count is ignored, so the
            // text is the same for any group size.
            override fun effectText(singleDroneValue: String, droneCount: Int, isCellDisplay: Boolean) = singleDroneValue
        }
    )

    /**
     * Rate = volume per cycle / cycle seconds, e.g. 50 m³ per 60000 ms gives 50 / 60 ≈ 0.83 m³/s,
     * shown with two decimals; the second lambda argument is ignored.
     */
    private fun miningInfo(format: (MiningInfo) -> Double) =
        MiningInfoEffect { info, _ -> (format(info) / (info.cycleTimeMillis / 1000)).withUnit("m³/s", decimals = 2) }

    /**
     * DPS and the HP rates below are group values, each with its own unit format.
     */
    val DPS = groupValue("damage per second", DroneGroupDps) { it.asDps() }
    val SHIELD_HP_BOOST_RATE = groupValue("shield HP boosted per second", DroneGroupShieldHpBoostRate) { it.asHpPerSecond() }
    val SHIELD_EHP_BOOST_RATE = groupValue("shield EHP boosted per second", DroneGroupShieldEhpBoostRate) { it.asEhpPerSecond() }
    val ARMOR_HP_REPAIR_RATE = groupValue("armor HP repaired per second", DroneGroupArmorHpRepairRate) { it.asHpPerSecond() }
    /**
     * Computed inline: the group's armor HP per second goes through the armor layer's toEhp, and
     * the value is null when the group repairs no armor.
     */
    val ARMOR_EHP_REPAIR_RATE = groupValue(
        "armor EHP repaired per second",
        { fit, droneGroup -> with(fit.defenses.armor) { droneGroup.armorHpRepairedPerSecond?.let { toEhp(it) } } }
    ) { it.asEhpPerSecond() }
    val STRUCTURE_HP_REPAIR_RATE = groupValue("structure HP repaired per second", DroneGroupStructureHpRepairRate) { it.asHpPerSecond() }
    val STRUCTURE_EHP_REPAIR_RATE = groupValue("structure EHP repaired per second", DroneGroupStructureEhpRepairRate) { it.asEhpPerSecond() }
    val ENERGY_NEUTRALIZED_PER_SECOND =
        groupValue("energy neutralized per second", DroneGroupEnergyNeutralizedPerSecond) { it.asCapacitorPerSecond() }
    /**
     * A per-drone value, so the group size reaches the Additive effect.
     */
    val ENERGY_NEUTRALIZED = DroneEffectSource(
        "energy neutralized per cycle",
        { fit, droneGroup -> DroneGroupEnergyNeutralized(fit, droneGroup)?.value },
        additive { it.asCapacitor() }
    )
    /**
     * The cycle time is a group value, formatted in seconds from milliseconds.
     */
    val DURATION = groupValue("cycle time", { fit, droneGroup -> DroneGroupDuration(fit, droneGroup)?.value }) {
        it.asMillisAsSeconds()
    }
    /**
     * Passed with count 1 and shown as a plain decimal.
     */
    val ECM_STRENGTH = groupValue("jam strength per drone", { fit, droneGroup -> DroneGroupEcmStrength(fit, droneGroup)?.value }) {
        it.asDecimal()
    }
    /**
     * A per-drone value, combined by JamChance with the group size.
     */
    val JAM_CHANCE = DroneEffectSource("chance to jam this ship", DroneGroupJamChance, JamChance)
    /**
     * Yield and residue are per drone and share the per-second rate format.
     */
    val MINING_INFO = DroneEffectSource("mining yield", DroneGroupMiningInfo, miningInfo { it.minedVolume })
    val MINING_RESIDUE = DroneEffectSource("mining residue", DroneGroupMiningResidue, miningInfo { it.wastedVolume })
    /**
     * The target bonuses each use the target's attribute to choose their percentage formatting.
     */
    val FALLOFF_BONUS = bonus("falloff", DroneGroupFalloffBonus, FalloffBonusTargetAttribute)
    val OPTIMAL_RANGE_BONUS = bonus("optimal range", DroneGroupOptimalRangeBonus, OptimalRangeBonusTargetAttribute)
    val SCAN_RESOLUTION_BONUS = bonus("scan resolution", DroneGroupScanResolutionBonus, ScanResolutionBonusTargetAttribute)
    val SIGNATURE_RADIUS_BONUS = bonus("signature radius", DroneGroupSignatureRadiusBonus, SignatureRadiusBonusTargetAttribute)
    val SPEED_FACTOR_BONUS = bonus("max velocity", DroneGroupSpeedFactorBonus, SpeedFactorBonusTargetAttribute)

}


/**
 * The effect column's text and tooltip for a drone group.
 */
@Composable
fun displayedDroneEffect(fit: Fit, droneGroup: DroneGroup): TextAndTooltip? {
    // The applied effects are keyed by target property, as AffectingItemInfo requires.
    val info = DroneInfo(fit, droneGroup.appliedEffectsByTargetProperty(), droneGroup)
    return with(DroneProperties) {
        // Order decides the cell: DPS comes first, so a group with damage shows DPS. DURATION is
        // tried after every other drone value, and the applied-effect sources only when no drone
        // value exists.
        info.withFirstValueAsMainSource(
            listOf(
                DPS, SHIELD_HP_BOOST_RATE, SHIELD_EHP_BOOST_RATE, ARMOR_HP_REPAIR_RATE, ARMOR_EHP_REPAIR_RATE,
                STRUCTURE_HP_REPAIR_RATE, STRUCTURE_EHP_REPAIR_RATE, ENERGY_NEUTRALIZED_PER_SECOND, ENERGY_NEUTRALIZED,
                MINING_INFO, MINING_RESIDUE, JAM_CHANCE, ECM_STRENGTH, SPEED_FACTOR_BONUS, SIGNATURE_RADIUS_BONUS,
                SCAN_RESOLUTION_BONUS, OPTIMAL_RANGE_BONUS, FALLOFF_BONUS, DURATION,
            ) + info.appliedEffectSources()
        )
    }
}
