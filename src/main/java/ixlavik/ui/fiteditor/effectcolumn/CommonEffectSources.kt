/*
 * Builds effect-column sources for properties that items of several kinds can change. Three Fit
 * extensions scan the modules, their loaded charges or the fitted drone groups in order, and
 * return the first property that the item's affected-property set contains. The factories wrap
 * either such a search or a ship property in an AppliedEffectSource, optional with a missing text
 * or mandatory without one. The vals below pair each description with its search and number
 * format. Because they live in an object, each is built once, on first use of the object.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import eve.data.EveData
import eve.data.ModuleType
import eve.data.typeid.isWarpScrambler
import ixlavik.IxlavikContext
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Charge
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit
import ixlavik.fitting.Module

/**
 * The effect sources of properties that items of several kinds (implants, boosters, modules...) affect.
 */
internal object CommonEffectSources {

    /**
     * The [property] of the first fitted module accepted by [moduleFilter] that is among the affected properties.
     */
    fun Fit.anyAffectedModuleProperty(
        affectedProperties: Set<AttributeProperty<*>>,
        moduleFilter: (EveData, ModuleType) -> Boolean,
        property: (Module) -> AttributeProperty<*>?
    ): AttributeProperty<*>? = modules.all.firstNotNullOfOrNull { module ->
        property(module)?.takeIf { (it in affectedProperties) && moduleFilter(IxlavikContext.eveData, module.type) }
    }

    /**
     * The [property] of the first loaded charge that is among the affected properties.
     */
    fun Fit.anyAffectedChargeProperty(
        affectedProperties: Set<AttributeProperty<*>>,
        property: (Charge) -> AttributeProperty<*>?
    ): AttributeProperty<*>? = modules.all.firstNotNullOfOrNull { module ->
        module.loadedCharge?.let(property)?.takeIf { it in affectedProperties }
    }

    /**
     * The [property] of the first fitted drone group that is among the affected properties.
     */
    fun Fit.anyAffectedDroneProperty(
        affectedProperties: Set<AttributeProperty<*>>,
        property: (DroneGroup) -> AttributeProperty<*>?
    ): AttributeProperty<*>? = drones.fitted.firstNotNullOfOrNull { droneGroup ->
        property(droneGroup)?.takeIf { it in affectedProperties }
    }

    /**
     * The default filter accepts every module type, so a property found on any fitted module
     * qualifies.
     */
    val anyModule: (EveData, ModuleType) -> Boolean = { _, _ -> true }

    /**
     * Matches group names exactly against any of the given names, e.g. moduleGroup("Armor Repair
     * Unit").
     */
    fun moduleGroup(vararg groupNames: String): (EveData, ModuleType) -> Boolean = { _, type -> type.group.name in groupNames }

    /**
     * Turrets are recognised by the "turretFitted" effect on their type, whatever their group.
     */
    private val turret: (EveData, ModuleType) -> Boolean = { _, type -> type.hasEffect("turretFitted") }

    /**
     * The default absolute format is a plain decimal with an optional sign and no unit.
     */
    private val plain: (Double, Boolean) -> String = { value, withSign -> value.asDecimal(withSign) }

    /**
     * The source of the [property] of the first fitted module of [moduleFilter] that the item affects.
     */
    fun moduleSource(
        description: String,
        missingText: String,
        property: (Module) -> AttributeProperty<*>?,
        moduleFilter: (EveData, ModuleType) -> Boolean = anyModule,
        isInvertedProperty: Boolean = false,
        absoluteValue: (Double, Boolean) -> String = plain,
    ) = AppliedEffectSource.fromOptionalProperty(
        property = { anyAffectedModuleProperty(it, moduleFilter, property) },
        isInvertedProperty = isInvertedProperty,
        description = description,
        absoluteValue = absoluteValue,
        missingText = missingText
    )

    /**
     * Searches the loaded charges in module order; any charge whose property is non-null and
     * affected qualifies.
     */
    fun chargeSource(description: String, missingText: String, property: (Charge) -> AttributeProperty<*>?) =
        AppliedEffectSource.fromOptionalProperty(
            property = { anyAffectedChargeProperty(it, property) },
            description = description,
            absoluteValue = plain,
            missingText = missingText
        )

    /**
     * The property lambda runs on the fit and receives the item's affected-property set, so it can
     * search the fit however it needs.
     */
    fun optionalSource(
        description: String,
        missingText: String,
        property: @Composable Fit.(Set<AttributeProperty<*>>) -> AttributeProperty<*>?,
        absoluteValue: (Double, Boolean) -> String = plain,
    ) = AppliedEffectSource.fromOptionalProperty(
        property = property,
        description = description,
        absoluteValue = absoluteValue,
        missingText = missingText
    )

    /**
     * Every drone source shares the same missing text.
     */
    private fun droneSource(
        description: String,
        property: @Composable Fit.(Set<AttributeProperty<*>>) -> AttributeProperty<*>?,
        absoluteValue: (Double, Boolean) -> String = plain,
    ) = optionalSource(description, "No affected drones fitted", property, absoluteValue)

    /**
     * A ship property always exists on the fit, so these sources are mandatory and carry no
     * missing text.
     */
    fun shipSource(
        description: String,
        property: @Composable Fit.() -> AttributeProperty<*>,
        absoluteValue: (Double, Boolean) -> String = plain,
    ) = AppliedEffectSource.fromMandatoryProperty(
        property = property,
        description = description,
        absoluteValue = absoluteValue
    )

    // Ship
    val SHIELD_HP = shipSource("shield HP", { ShieldHp(this) }, Double::asHp)
    /**
     * Armor HP reads the armor defense's hp directly, while shield and structure HP are passed
     * through ShieldHp and StructureHp with the fit.
     */
    val ARMOR_HP = shipSource("armor HP", { defenses.armor.hp }, Double::asHp)
    val STRUCTURE_HP = shipSource("structure HP", { StructureHp(this) }, Double::asHp)
    val SHIELD_RECHARGE_TIME = shipSource("shield recharge time", { ShieldRechargeTime(this) }, Double::asMillisAsSeconds)
    /**
     * Capacitor capacity and recharge time come from the fit's capacitor.
     */
    val CAPACITOR_CAPACITY = shipSource("capacitor capacity", { capacitor.capacity }, Double::asCapacitor)
    val CAPACITOR_RECHARGE_TIME = shipSource("capacitor recharge time", { capacitor.rechargeTime }, Double::asMillisAsSeconds)
    val POWER_OUTPUT = shipSource("powergrid output", { PowerOutput(this) }, Double::asPower)
    /**
     * CPU output is the total property of the fit's CPU resource.
     */
    val CPU_OUTPUT = shipSource("CPU output", { fitting.cpu.totalProperty }, Double::asCpu)
    val MAX_VELOCITY = shipSource("max velocity", { SpeedLimit(this) }, Double::asSpeed)
    /**
     * With no format given, the inertia modifier is shown as a plain decimal.
     */
    val INERTIA_MODIFIER = shipSource("inertia modifier", { propulsion.inertiaModifier })
    /**
     * Built directly as an optional source, unlike its neighbours, because it needs a missing
     * text.
     */
    val WARP_SPEED = AppliedEffectSource.fromOptionalProperty(
        property = { propulsion.warpSpeed },
        description = "warp speed",
        absoluteValue = { value, withSign -> value.withUnit("AU/s", withSign) },
        missingText = "The ship can't warp"
    )
    /**
     * Goes through TargetingRange with the fit, shown as a distance.
     */
    val TARGETING_RANGE = shipSource("targeting range", { TargetingRange(this) }, Double::asDistance)
    /**
     * The millimetre format is passed as the trailing lambda.
     */
    val SCAN_RESOLUTION = shipSource("scan resolution", { targeting.scanResolution }) { value, withSign ->
        value.withUnit("mm", withSign)
    }

    // Drones
    val DRONE_DAMAGE_MULTIPLIER = droneSource("drone damage", { DroneDamageMultiplier(this, it) })
    /**
     * Drone HP goes through DroneDurability with the fit and the affected-property set.
     */
    val DRONE_DURABILITY = droneSource("drone HP", { DroneDurability(this, it) })
    /**
     * Speed and optimal range take the first fitted drone group whose property is in the affected
     * set.
     */
    val DRONE_SPEED = droneSource("drone speed", { anyAffectedDroneProperty(it, DroneGroup::maxVelocity) })
    val DRONE_OPTIMAL_RANGE = droneSource("drone optimal range", { anyAffectedDroneProperty(it, DroneGroup::optimalRange) })
    val DRONE_REPAIR_AMOUNT = droneSource("drone repair amount", {
        // The elvis chain picks armor, then shield, then structure repair for each group. Only the
        // first non-null one is checked against the affected set, so a group that repairs armor
        // never offers its shield property.
        anyAffectedDroneProperty(it) { drone -> drone.armorHpRepaired ?: drone.shieldHpBoosted ?: drone.structureHpRepaired }
    })

    // Turrets
    val TURRET_DAMAGE = moduleSource("turret damage", "No turrets fitted", Module::damageMultiplier, turret)
    /**
     * The cycle time is inverted, so a shorter cycle shows as a higher rate of fire.
     */
    val TURRET_RATE_OF_FIRE = moduleSource("turret rate of fire", "No turrets fitted", Module::cycleTime, turret, isInvertedProperty = true)
    /**
     * The turret sources all use the turret filter and the same missing text; they differ only in
     * the Module property they read.
     */
    val TURRET_OPTIMAL_RANGE = moduleSource("turret optimal range", "No turrets fitted", Module::optimalRange, turret)
    val TURRET_FALLOFF = moduleSource("turret falloff", "No turrets fitted", Module::falloffRange, turret)
    val TURRET_TRACKING_SPEED = moduleSource("turret tracking speed", "No turrets fitted", Module::trackingSpeed, turret)
    val TURRET_CAPACITOR_NEED = moduleSource("turret capacitor need", "No turrets fitted", Module::capacitorNeed, turret)
    val TURRET_CPU_NEED = moduleSource("turret CPU need", "No turrets fitted", Module::cpuNeed, turret)

    // Missiles
    val MISSILE_LAUNCHER_RATE_OF_FIRE = moduleSource(
        "missile launcher rate of fire", "No missile launchers fitted",
        Module::cycleTime, MissileLauncherRateOfFire, isInvertedProperty = true
    )
    /**
     * The missile sources delegate the search to named functions taking the fit and the affected
     * set, and show "No missiles loaded" when nothing matches.
     */
    val MISSILE_VELOCITY =
        optionalSource("missile velocity", "No missiles loaded", { MissileVelocity(this, it) })
    val MISSILE_FLIGHT_TIME =
        optionalSource("missile flight time", "No missiles loaded", { MissileFlightTime(this, it) })
    val MISSILE_EXPLOSION_RADIUS =
        optionalSource("missile explosion radius", "No missiles loaded", { MissileExplosionRadius(this, it) })
    val MISSILE_EXPLOSION_VELOCITY =
        optionalSource("missile explosion velocity", "No missiles loaded", { MissileExplosionVelocity(this, it) })
    /**
     * The probe scan time search goes through ProbeScanTimeEffect with the fit and the affected
     * set.
     */
    val PROBE_SCAN_TIME_EFFECT =
        optionalSource("probe scan time", "No probe launchers fitted", { ProbeScanTimeEffect(this, it) })

    // Repairers and other modules
    val ARMOR_REPAIR_AMOUNT = moduleSource("armor repair amount", "No armor repairers fitted", Module::armorHpRepaired, absoluteValue = Double::asHp)
    /**
     * Unlike ARMOR_REPAIR_AMOUNT above, which accepts any module with an armor repair property,
     * the duration is limited to the "Armor Repair Unit" group.
     */
    val ARMOR_REPAIRER_DURATION = moduleSource(
        "armor repairer duration", "No armor repairers fitted", Module::cycleTime, moduleGroup("Armor Repair Unit")
    )
    /**
     * StructureRepairerDuration's invoke serves as the module filter.
     */
    val STRUCTURE_REPAIRER_DURATION = moduleSource(
        "structure repairer duration", "No structure repairers fitted", Module::cycleTime, StructureRepairerDuration::invoke
    )
    /**
     * StasisWebifierRange's invoke serves as the module filter.
     */
    val STASIS_WEBIFIER_RANGE = moduleSource(
        "stasis webifier range", "No stasis webifiers fitted", Module::optimalRange, StasisWebifierRange::invoke
    )
    /**
     * isWarpScrambler is an extension needing EveData as receiver, so the filter runs it inside
     * with(eveData).
     */
    val WARP_SCRAMBLER_RANGE = moduleSource(
        "warp scrambler range", "No warp scramblers fitted", Module::optimalRange, { eveData, type -> with(eveData) { type.isWarpScrambler() } }
    )

}
