/*
 * Builds the applied-effect sources that the fit editor's effect column uses to show what an
 * implant changes, one named value per kind of effect. Most are made by small factories that pass
 * a description, a text for when nothing matches, a property getter and sometimes a module filter
 * to CommonEffectSources.moduleSource or chargeSource. The mindlink sources go through
 * AppliedEffectSource.fromOptionalProperty with a composable lookup instead. Module properties are
 * read either through a Module accessor or by attribute name in the loaded game data. As with any
 * Kotlin object, every value is built on first access to the object, but the by-name lookups run
 * each time a getter is called.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import eve.data.Attribute
import eve.data.EveData
import eve.data.ModuleType
import eve.data.typeid.isArmorCommandBurst
import eve.data.typeid.isEcm
import eve.data.typeid.isInformationCommandBurst
import eve.data.typeid.isShieldCommandBurst
import eve.data.typeid.isSkirmishCommandBurst
import eve.data.typeid.isSmartbomb
import eve.data.typeid.isTargetPainter
import eve.data.typeid.isWeaponDisruptor
import ixlavik.IxlavikContext
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Charge
import ixlavik.fitting.Fit
import ixlavik.fitting.Module
import ixlavik.ui.fiteditor.effectcolumn.CommonEffectSources.chargeSource
import ixlavik.ui.fiteditor.effectcolumn.CommonEffectSources.moduleGroup
import ixlavik.ui.fiteditor.effectcolumn.CommonEffectSources.moduleSource

internal object ImplantEffectSources {

    /**
     * Smartbomb duration source: the first fitted smartbomb's cycle time, if it is among the affected properties.
     */
    val SMARTBOMB_DURATION = moduleSource("smartbomb duration", "No smartbombs fitted", Module::cycleTime, EveData::isSmartbomb)

    /**
     * The property of the attribute named [name] (which the game data may lack), of modules that have it.
     */
    private fun namedProperty(name: String): (Module) -> AttributeProperty<*>? = { module ->
        @Suppress("UNCHECKED_CAST")
        (IxlavikContext.eveData.attributes.byName(name) as Attribute<Any>?)?.let { module.propertyOrNull(it) }
    }

    /**
     * Kotlin treats a function type with an EveData receiver and one taking EveData as its first
     * parameter as the same type, so the filter is returned unchanged; callers can then write {
     * it.isEcm() } with EveData in scope and still get the two-parameter form that moduleSource
     * and mindlinkBonus expect.
     */
    private fun withEveData(filter: EveData.(ModuleType) -> Boolean): (EveData, ModuleType) -> Boolean = filter

    /**
     * Without a filter argument, the default CommonEffectSources.anyModule is used, so the match
     * depends only on that default and on which module's capacitor need is among the affected
     * properties; the description and missing text are both built from moduleKinds.
     */
    private fun capacitorNeed(moduleKinds: String, moduleFilter: (EveData, ModuleType) -> Boolean = CommonEffectSources.anyModule) =
        moduleSource("$moduleKinds capacitor need", "No $moduleKinds fitted", Module::capacitorNeed, moduleFilter)

    /**
     * Passes no filter, so the size and turret kind appear only in the texts, not in which module
     * is chosen.
     */
    private fun turretDamage(turrets: String) = moduleSource("$turrets damage", "No $turrets fitted", Module::damageMultiplier)

    /**
     * Uses the first non-null damage value in the iteration order of the charge's damage map, and
     * yields null when every entry is null.
     */
    private fun missileDamage(missiles: String) =
        chargeSource("$missiles damage", "No $missiles loaded") { charge -> charge.damage.values.firstOrNull { it != null } }

    /**
     * Unlike the module and charge factories, this formats the value with asMillisAsSeconds, and
     * it finds the property through the composable mindlinkBonus lookup.
     */
    private fun mindlinkSource(commandBursts: String, moduleFilter: (EveData, ModuleType) -> Boolean) =
        AppliedEffectSource.fromOptionalProperty(
            property = mindlinkBonus(moduleFilter),
            description = "$commandBursts duration",
            absoluteValue = { value, withSign -> value.asMillisAsSeconds(withSign) },
            missingText = "No $commandBursts fitted"
        )

    // Capacitor and fitting needs
    val REMOTE_ARMOR_REPAIRER_CAPACITOR_NEED = capacitorNeed("remote armor repairers")
    /**
     * Several module kinds share one source and no filter, so whichever fitted module's capacitor
     * need is affected supplies the value.
     */
    val PROPULSION_JAMMING_CAPACITOR_NEED = capacitorNeed("warp scramblers, disruptors and webifiers")
    val ECM_CAPACITOR_NEED = capacitorNeed("ECM modules", withEveData { it.isEcm() })
    /**
     * Selects burst jammers by their group name rather than by a typeid check.
     */
    val BURST_JAMMER_CAPACITOR_NEED = capacitorNeed("ECM bursts", moduleGroup("Burst Jammer"))
    val SENSOR_LINKING_CAPACITOR_NEED = capacitorNeed("sensor linking modules")
    val TARGET_PAINTING_CAPACITOR_NEED = capacitorNeed("target painters", withEveData { it.isTargetPainter() })
    val WEAPON_DISRUPTION_CAPACITOR_NEED = capacitorNeed("weapon disruptors", withEveData { it.isWeaponDisruptor() })
    val CAPACITOR_EMISSION_CAPACITOR_NEED = capacitorNeed("capacitor transmitters and neutralizers")
    val SHIELD_EMISSION_CAPACITOR_NEED = capacitorNeed("remote shield boosters")
    val AFTERBURNER_CAPACITOR_NEED = capacitorNeed("afterburners")
    val MICROWARPDRIVE_CAPACITOR_NEED = capacitorNeed("microwarpdrives")
    /**
     * Looks at no fitted module: it takes the first affected property whose attribute is named
     * warpCapacitorNeed, so it is found whenever the implant affects that attribute, and shows it
     * with six decimals.
     */
    val WARP_CAPACITOR_NEED = AppliedEffectSource.fromOptionalProperty(
        property = { affected -> affected.firstOrNull { it.attribute.name == "warpCapacitorNeed" } },
        description = "warp capacitor need",
        absoluteValue = { value, withSign -> value.asDecimal(withSign, decimals = 6) },
        missingText = "No effect on the warp capacitor need"
    )
    /**
     * These four pass no filter, so they rely on the default module filter.
     */
    val ELECTRONICS_UPGRADES_CPU_NEED = moduleSource("electronics upgrades CPU need", "No electronics upgrades fitted", Module::cpuNeed)
    val ENERGY_GRID_UPGRADES_CPU_NEED = moduleSource("energy grid upgrades CPU need", "No energy grid upgrades fitted", Module::cpuNeed)
    val MISSILE_LAUNCHER_CPU_NEED = moduleSource("missile launcher CPU need", "No missile launchers fitted", Module::cpuNeed)
    val SHIELD_UPGRADES_POWER_NEED = moduleSource("shield upgrades powergrid need", "No shield upgrades fitted", Module::powerNeed)

    // Weapons
    val SMALL_PROJECTILE_WEAPONS_DAMAGE = turretDamage("small projectile turrets")
    val SMALL_ENERGY_WEAPONS_DAMAGE = turretDamage("small energy turrets")
    val SMALL_HYBRID_WEAPONS_DAMAGE = turretDamage("small hybrid turrets")
    val MEDIUM_PROJECTILE_WEAPONS_DAMAGE = turretDamage("medium projectile turrets")
    val MEDIUM_ENERGY_WEAPONS_DAMAGE = turretDamage("medium energy turrets")
    val MEDIUM_HYBRID_WEAPONS_DAMAGE = turretDamage("medium hybrid turrets")
    val LARGE_PROJECTILE_WEAPONS_DAMAGE = turretDamage("large projectile turrets")
    val LARGE_ENERGY_WEAPONS_DAMAGE = turretDamage("large energy turrets")
    val LARGE_HYBRID_WEAPONS_DAMAGE = turretDamage("large hybrid turrets")
    val ROCKET_DAMAGE = missileDamage("rockets")
    val LIGHT_MISSILE_DAMAGE = missileDamage("light missiles")
    val HEAVY_ASSAULT_MISSILE_DAMAGE = missileDamage("heavy assault missiles")
    val HEAVY_MISSILE_DAMAGE = missileDamage("heavy missiles")
    val CRUISE_MISSILE_DAMAGE = missileDamage("cruise missiles")
    val TORPEDO_DAMAGE = missileDamage("torpedoes")
    val XL_TORPEDO_DAMAGE = missileDamage("XL torpedoes")
    val DEFENDER_MISSILE_VELOCITY = chargeSource("defender missile velocity", "No defender missiles loaded", Charge::missileVelocity)
    val AUTO_TARGETING_MISSILES_EXPLOSION_RADIUS =
        chargeSource("auto-targeting missile explosion radius", "No auto-targeting missiles loaded", Charge::missileExplosionRadius)

    // Navigation
    val PROPMOD_SPEED_FACTOR_BONUS = moduleSource("propulsion module speed bonus", "No propulsion modules fitted", Module::speedFactor)
    val AFTERBURNER_DURATION = moduleSource("afterburner duration", "No afterburners fitted", Module::cycleTime)

    // Scanning, hacking and salvaging
    val SCAN_DEVIATION_EFFECT = moduleSource("probe scan deviation", "No probe launchers fitted", namedProperty("baseMaxScanDeviation"))
    /**
     * Reuses the shared probe scan time source instead of building a separate one here.
     */
    val SCAN_TIME_EFFECT = CommonEffectSources.PROBE_SCAN_TIME_EFFECT
    val SCAN_SENSOR_STRENGTH_EFFECT = moduleSource("probe strength", "No probe launchers fitted", namedProperty("baseSensorStrength"))
    val DATA_ANALYSER_VIRUS_STRENGTH = moduleSource("data analyzer virus strength", "No data analyzers fitted", namedProperty("virusStrength"))
    val DATA_ANALYZER_VIRUS_COHERENCE = moduleSource("data analyzer virus coherence", "No data analyzers fitted", namedProperty("virusCoherence"))
    val DATA_ANALYZER_ACCESS_DIFFICULTY_BONUS =
        moduleSource("data analyzer access chance", "No data analyzers fitted", namedProperty("accessDifficultyBonus"))
    val RELIC_ANALYZER_VIRUS_COHERENCE = moduleSource("relic analyzer virus coherence", "No relic analyzers fitted", namedProperty("virusCoherence"))
    val RELIC_ANALYZER_ACCESS_DIFFICULTY_BONUS =
        moduleSource("relic analyzer access chance", "No relic analyzers fitted", namedProperty("accessDifficultyBonus"))
    val SALVAGER_ACCESS_DIFFICULTY_BONUS = moduleSource("salvager access chance", "No salvagers fitted", namedProperty("accessDifficultyBonus"))
    /**
     * Unlike the salvager access chance source above, which depends on modules having the
     * attribute, this one restricts the lookup to the Salvager group, because cycle time is a
     * property that modules in general have.
     */
    val SALVAGER_CYCLE_DURATION = moduleSource("salvager duration", "No salvagers fitted", Module::cycleTime, moduleGroup("Salvager"))
    val DATA_AND_RELIC_ANALYZER_CYCLE_DURATION =
        moduleSource("data and relic analyzer duration", "No data or relic analyzers fitted", Module::cycleTime, moduleGroup("Data Miners"))
    val DATA_AND_RELIC_ANALYZER_VIRUS_COHERENCE =
        moduleSource("data and relic analyzer virus coherence", "No data or relic analyzers fitted", namedProperty("virusCoherence"))

    // Command bursts
    val MINDLINK_SHIELD_BONUS = mindlinkSource("shield command bursts", withEveData { it.isShieldCommandBurst() })
    val MINDLINK_ARMOR_BONUS = mindlinkSource("armor command bursts", withEveData { it.isArmorCommandBurst() })
    val MINDLINK_SKIRMISH_BONUS = mindlinkSource("skirmish command bursts", withEveData { it.isSkirmishCommandBurst() })
    val MINDLINK_INFORMATION_BONUS = mindlinkSource("information command bursts", withEveData { it.isInformationCommandBurst() })

    /**
     * Returns the buff duration property of the first fitted module accepted by [moduleFilter], if it is among the
     * affected properties.
     */
    private fun mindlinkBonus(
        moduleFilter: (EveData, ModuleType) -> Boolean
    ): @Composable (Fit, Set<AttributeProperty<*>>) -> AttributeProperty<*>? = { fit, affectedProperties ->
        with(CommonEffectSources) {
            // with(CommonEffectSources) brings the member extension anyAffectedModuleProperty into
            // scope; since the lambda is @Composable, it can only be called from composition.
            fit.anyAffectedModuleProperty(affectedProperties, moduleFilter, Module::buffDuration)
        }
    }
}
