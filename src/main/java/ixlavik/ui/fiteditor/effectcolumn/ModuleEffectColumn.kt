/*
 * Builds the effect column's text for modules and charges from lists of DisplayedEffectSource. An
 * ItemEffectSource runs a composable lambda on the affecting-item info and yields null when it has
 * nothing to show. displayedModuleEffect and displayedChargeEffect put their sources in a fixed
 * priority order and pass the list to withFirstValueAsMainSource, so reordering a list changes
 * what the column shows first. Remote sources come from the modifiers the item applies to a
 * target, and applied-effect sources come from what the item does to its own fit.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import eve.data.Attribute
import eve.data.Effect
import eve.data.SensorType
import ixlavik.IxlavikContext
import ixlavik.fitting.AppliedEffect
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Charge
import ixlavik.fitting.EveItem
import ixlavik.fitting.Fit
import ixlavik.fitting.Module
import ixlavik.ui.widgets.TextAndTooltip

/**
 * A [DisplayedEffectSource] showing a value of the affecting item itself, or nothing when [valueText] gives null.
 */
internal class ItemEffectSource<I : AffectingItemInfo>(
    description: String,
    private val valueText: @Composable I.(isCellDisplay: Boolean) -> String?,
) : DisplayedEffectSource<I>(description) {

    /**
     * The lambda runs with the info as its receiver, so sources can read module, charge or
     * moduleCount directly.
     */
    @Composable
    override fun valueOrMissingText(fit: Fit, affectingItemInfo: I, isCellDisplay: Boolean) =
        valueOr(affectingItemInfo.valueText(isCellDisplay), null)

}


/**
 * The sources of what [item] does to the ship it is projected on: one for each modifier of its effects on a target,
 * e.g. "-50%" of the target's max velocity.
 */
internal fun <I : AffectingItemInfo> remoteEffectSources(item: EveItem<*>): List<DisplayedEffectSource<I>> =
    item.type.effects
        .filter { it.category == Effect.Category.TARGET }
        .flatMap { it.modifiers }
        .filter { it.domain == eve.data.Modifier.Domain.TARGET }
        .distinctBy { it.modifiedAttribute }
        .map { modifier ->
            ItemEffectSource<I>("target's ${attributeDescription(modifier.modifiedAttribute)}") {
                // Only modifiers of TARGET-category effects with a TARGET domain get here, and
                // only the first modifier for each modified attribute. An item without the
                // modifying attribute gives null, so that source shows no value.
                @Suppress("UNCHECKED_CAST")
                item.propertyOrNull(modifier.modifyingAttribute as Attribute<Double>)?.let {
                    modificationAsText(modifier.modifiedAttribute, modifier.operation, it.value)
                }
            }
        }


/**
 * The sources of the values modules have of their own.
 */
internal object ModuleEffectSources {

    /**
     * Wraps a lambda with Module as its receiver so the entries below can read module properties
     * directly. DPS and VOLLEY_DAMAGE also need moduleCount from ModuleInfo, so they build an
     * ItemEffectSource themselves.
     */
    private fun source(description: String, valueText: @Composable Module.() -> String?) =
        ItemEffectSource<ModuleInfo>(description) { module.valueText() }

    /**
     * Cycle time is in milliseconds, so 300 per cycle at 6,000 ms gives 300 / 6 = 50 per second.
     * The result is null when either the cycle time or the amount is missing.
     */
    private fun Module.perSecond(amount: AttributeProperty<Double>?): Double? {
        val cycleTime = cycleTime?.value ?: return null
        return amount?.value?.div(cycleTime / 1000)
    }

    // The firepower of a row of grouped modules is that of all of them
    val DPS = ItemEffectSource<ModuleInfo>("damage per second") {
        // DPS shows only for modules with positive volley damage, and a null moduleCount counts as
        // one module. For example, 40 DPS in a row of 3 shows "120 DPS".
        module.dps.takeIf { module.volleyDamage > 0 }?.times(moduleCount ?: 1)?.asDps()
    }
    val VOLLEY_DAMAGE = ItemEffectSource<ModuleInfo>("volley damage") {
        module.volleyDamage.takeIf { it > 0 }?.times(moduleCount ?: 1)?.asDamage()
    }
    val SHIELD_HP_BOOSTED = source("shield HP boosted per second") { shieldHpBoostedPerSecond?.asHpPerSecond() }
    val ARMOR_HP_REPAIRED = source("armor HP repaired per second") { armorHpRepairedPerSecond?.asHpPerSecond() }
    val STRUCTURE_HP_REPAIRED = source("structure HP repaired per second") { structureHpRepairedPerSecond?.asHpPerSecond() }
    val ENERGY_NEUTRALIZED = source("energy neutralized per second") { energyNeutralizedPerSecond?.asCapacitorPerSecond() }
    val ENERGY_TRANSFERRED = source("energy transferred per second") { perSecond(energyTransferred)?.asCapacitorPerSecond() }
    val SPEED_FACTOR = source("speed bonus") {
        // The value is a percentage, so it is divided by 100 before asPercentage multiplies it
        // back: 150 gives "+150%". Projectable modules show nothing here, and what they do to a
        // target comes through the remote sources.
        speedFactor?.takeIf { !isProjectable }?.let { (it.value / 100).asPercentage(withSign = true) }
    }
    val ECM_STRENGTH = source("jam strength") {
        // Builds one part for each sensor type with a positive strength, in enum order, joined
        // with ", ". When no strength is positive, the empty text becomes null.
        SensorType.entries
            .mapNotNull { sensorType ->
                ecmStrength[sensorType]?.value?.takeIf { it > 0 }?.let { "${it.asDecimal()} ${sensorType.displayName.lowercase()}" }
            }
            .joinToString(", ")
            .ifEmpty { null }
    }
    val CAPACITOR_BOOST = source("capacitor boost") {
        // The boost is read from the loaded charge's capacitorBonus, so a module with no charge
        // shows nothing.
        loadedCharge?.propertyOrNull(IxlavikContext.eveData.attributes.capacitorBonus)?.value?.asCapacitor(withSign = true)
    }
    val OPTIMAL_RANGE = source("optimal range") { optimalRange?.value?.asDistance() }
    val FALLOFF_RANGE = source("falloff") { falloffRange?.value?.asDistance() }
    val TRACKING_SPEED = source("tracking speed") { trackingSpeed?.value?.asDecimal(decimals = 3) }
    val CYCLE_TIME = source("cycle time") { cycleTime?.value?.asMillisAsSeconds() }
    /**
     * A module that uses no capacitor shows nothing rather than "0 GJ/s".
     */
    val CAPACITOR_USE = source("capacitor use per second") { capacitorNeedPerSecond?.takeIf { it > 0 }?.asCapacitorPerSecond() }
    val SPOOLUP = source("spool-up cycles") {
        // Shown only when the module has a maximum spool-up count, as current of maximum, e.g. "3
        // of 10".
        maxSpoolupCycles?.let { max -> "${spoolupCycles?.value?.asDecimal()} of ${max.value.asDecimal()}" }
    }

}


/**
 * The effect column's text and tooltip for a module, or for the [moduleCount] modules of a grouped row.
 */
@Composable
fun displayedModuleEffect(fit: Fit, module: Module, moduleCount: Int? = null): TextAndTooltip? {
    // Every source reads from this info: the fit, the effects the module applies keyed by target
    // property, the module itself and the row's module count.
    val info = ModuleInfo(fit, module.appliedEffectsByTargetProperty(), module, moduleCount)
    return with(ModuleEffectSources) {
        // List order is the priority order: headline values first, then effects on targets, then
        // effects on the fit, then the module's secondary stats.
        info.withFirstValueAsMainSource(
            listOf(
                DPS, SHIELD_HP_BOOSTED, ARMOR_HP_REPAIRED, STRUCTURE_HP_REPAIRED, ENERGY_NEUTRALIZED, ENERGY_TRANSFERRED,
                ECM_STRENGTH, SPEED_FACTOR, CAPACITOR_BOOST
            ) +
                    remoteEffectSources(module) +
                    info.appliedEffectSources() +
                    listOf(VOLLEY_DAMAGE, SPOOLUP, OPTIMAL_RANGE, FALLOFF_RANGE, TRACKING_SPEED, CYCLE_TIME, CAPACITOR_USE)
        )
    }
}


/**
 * Affecting-item info for a charge.
 */
class ChargeInfo(
    override val fit: Fit,
    override val appliedEffects: Map<AttributeProperty<*>, Collection<AppliedEffect>>,
    val charge: Charge
) : AffectingItemInfo


/**
 * The sources of the values charges have of their own, each reading the Charge through source.
 */
internal object ChargeEffectSources {

    private fun source(description: String, valueText: @Composable Charge.() -> String?) =
        ItemEffectSource<ChargeInfo>(description) { charge.valueText() }

    /**
     * Adds the values of all damage types, counting missing ones as 0. A total of 0 shows nothing.
     */
    val DAMAGE = source("damage") { damage.values.sumOf { it?.value ?: 0.0 }.takeIf { it > 0 }?.asDamage() }
    val MISSILE_RANGE = source("missile range") {
        // Range is velocity times flight time in seconds: 4,000 m/s for 5,000 ms gives 20,000 m,
        // shown as "20 km".
        val velocity = missileVelocity?.value ?: return@source null
        missileFlightTime?.value?.let { (velocity * it / 1000).asDistance() }
    }
    val EXPLOSION_RADIUS = source("explosion radius") { missileExplosionRadius?.value?.withUnit("m") }
    val EXPLOSION_VELOCITY = source("explosion velocity") { missileExplosionVelocity?.value?.asSpeed() }
    val CAPACITOR_BONUS = source("capacitor boost") {
        propertyOrNull(IxlavikContext.eveData.attributes.capacitorBonus)?.value?.asCapacitor(withSign = true)
    }

}


/**
 * The effect column's text and tooltip for a charge.
 */
@Composable
fun displayedChargeEffect(fit: Fit, charge: Charge): TextAndTooltip? {
    // Same shape as the module case, but without a row count.
    val info = ChargeInfo(fit, charge.appliedEffectsByTargetProperty(), charge)
    return with(ChargeEffectSources) {
        // Damage and capacitor boost lead, the charge's effects come next, and the missile figures
        // come last.
        info.withFirstValueAsMainSource(
            listOf(DAMAGE, CAPACITOR_BONUS) + remoteEffectSources(charge) + info.appliedEffectSources() +
                    listOf(MISSILE_RANGE, EXPLOSION_RADIUS, EXPLOSION_VELOCITY)
        )
    }
}
