/*
 * Holds the items of a fit whose attributes the dogma engine computes: the hull, the pilot,
 * skills, modules with their charges, drone groups, implants, boosters and the tactical mode, plus
 * cargo and effects between fits. Each item decides through isInForce which of its type's effect
 * categories apply in its current state, and through isProjecting whether it acts on other fits.
 * Mutable fields are Compose state with internal setters, so observers see changes and only code
 * in this module can make them. Private helpers derive per-second rates, damage and jam chances
 * from the duration attribute of an item's active or targeted effect.
 */
package ixlavik.fitting

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import eve.data.Attribute
import eve.data.BoosterType
import eve.data.ChargeType
import eve.data.DamageType
import eve.data.DroneType
import eve.data.Effect
import eve.data.EveItemType
import eve.data.ImplantType
import eve.data.MiningInfo
import eve.data.Modifier
import eve.data.ModuleSlotType
import eve.data.ModuleType
import eve.data.SensorType
import eve.data.ShipType
import eve.data.SkillType
import eve.data.TacticalModeType
import eve.data.typeid.isMissileLauncher
import eve.data.utils.ValueByEnum
import eve.data.utils.valueByEnum
import kotlin.math.min

/**
 * The skill levels of a pilot; fits that use it follow its changes.
 */
class SkillSet internal constructor(skillTypes: Collection<SkillType>, levelOfSkill: (SkillType) -> Int) {

    /**
     * Built once from the given skills and keyed by item id; because it is mutable, levels can be
     * changed later within the module.
     */
    internal val levelBySkillId: MutableMap<Int, Int> = skillTypes.associateTo(HashMap()) { it.itemId to levelOfSkill(it) }

    /**
     * A skill that the set does not hold reads as level 0.
     */
    fun levelOfSkill(skillType: SkillType): Int = levelBySkillId[skillType.itemId] ?: 0

}


/**
 * The fit's hull; its base values come from its ShipType through EveItem.
 */
@Stable
class Ship internal constructor(override val fit: Fit, type: ShipType) :
    EveItem<ShipType>(fit.engine.eveData.attributes, type), FitItem {

    /**
     * The pilot's security status, for ships whose bonuses depend on it.
     */
    val pilotSecurityStatus: AttributeProperty<Double>?
        get() = propertyOrNull(attributes.pilotSecurityStatus)

    /**
     * Needs a ModificationScope, so it can only be called where one is available; the value is
     * written through that scope's setPinnedPropertyValue.
     */
    fun setPilotSecurityStatus(scope: FittingEngine.ModificationScope, value: Double) = with(scope) {
        setPinnedPropertyValue(attributes.pilotSecurityStatus, value)
    }

    /**
     * Read with property rather than propertyOrNull, unlike pilotSecurityStatus, so it is exposed
     * as non-null.
     */
    val signatureRadius: AttributeProperty<Double>
        get() = property(attributes.signatureRadius)

    // The hull of the fit hosting module and drone effects does not bonus them
    override fun isInForce(effect: Effect) = fit.auxiliaryFitOf == null && super.isInForce(effect)

}


/**
 * The pilot: the attributes that skills and modules raise for the whole character.
 */
@Stable
class Character internal constructor(override val fit: Fit) : DogmaItem(fit.engine.eveData.attributes) {

    /**
     * The character has no item type, so every attribute starts at its default value and only
     * modifiers move it.
     */
    override fun baseValueOrNull(attribute: Attribute<*>) = attribute.defaultValue

    val missileDamageMultiplier: AttributeProperty<Double>
        get() = property(attributes.missileDamageMultiplier)

    val maxActiveDrones: AttributeProperty<Int>
        get() = property(attributes.maxActiveDrones)

    /**
     * Exposed as a range but backed by the droneControlDistance attribute.
     */
    val droneControlRange: AttributeProperty<Double>
        get() = property(attributes.droneControlDistance)

}


/**
 * A skill of the fit's pilot, at the level of the fit's skill set.
 */
internal class Skill(override val fit: Fit, type: SkillType) : EveItem<SkillType>(fit.engine.eveData.attributes, type) {

    /**
     * The level comes from the fit's skill set rather than from type data, so changing a level
     * changes what this skill's effects produce; for example, a skill missing from the set gives
     * 0.0. Every other attribute falls back to the type's base value.
     */
    override fun baseValueOrNull(attribute: Attribute<*>) =
        if (attribute == attributes.skillLevel) fit.skillSet.levelOfSkill(type).toDouble() else super.baseValueOrNull(attribute)

}


/**
 * What a module or drone has that repairs, neutralizes, jams and deals damage, read from its
 * properties.
 */
private fun EveItem<*>.cycleEffect(): Effect? = type.effects.firstOrNull {
    (it.category == Effect.Category.ACTIVE || it.category == Effect.Category.TARGET) && it.durationAttribute != null
}

/**
 * An effect names its attributes as Attribute<*>; they are read as doubles, and a null attribute
 * yields null.
 */
@Suppress("UNCHECKED_CAST")
private fun EveItem<*>.doubleProperty(attribute: Attribute<*>?) = attribute?.let { propertyOrNull(it as Attribute<Double>) }

/**
 * Per second, [amount] each cycle of [item]; null if it has no amount or no cycle.
 */
private fun perSecond(amount: Double?, item: EveItem<*>): Double? {
    // The cycle is the duration attribute of the first active or targeted effect that has one;
    // with no such effect or property, there is no rate.
    val cycleMillis = item.doubleProperty(item.cycleEffect()?.durationAttribute)?.value ?: return null
    // Milliseconds are turned into seconds: 400 per 5000 ms cycle gives 400 / 5 = 80 per second. A
    // cycle of zero or less gives null, so there is never a division by zero.
    return if (amount == null || cycleMillis <= 0) null else amount / (cycleMillis / 1000)
}

private fun EveItem<*>.damageOf(multiplier: Double): Double? {
    // Only the damage types the item has are summed.
    val damage = with(attributes) { listOf(emDamage, thermalDamage, kineticDamage, explosiveDamage) }
        .mapNotNull { propertyOrNull(it)?.value }
    // Null only when none of the four attributes exist; with EM 20 and thermal 10, a multiplier of
    // 2.5 gives (20 + 10) × 2.5 = 75.
    return if (damage.isEmpty()) null else damage.sum() * multiplier
}

/**
 * Built anew on each read; a sensor type whose strength attribute the item lacks maps to null.
 */
private fun EveItem<*>.ecmStrengthBySensorType() = with(attributes) {
    ValueByEnum(
        mapOf(
            SensorType.RADAR to propertyOrNull(scanRadarStrengthBonus),
            SensorType.MAGNETOMETRIC to propertyOrNull(scanMagnetometricStrengthBonus),
            SensorType.GRAVIMETRIC to propertyOrNull(scanGravimetricStrengthBonus),
            SensorType.LADAR to propertyOrNull(scanLadarStrengthBonus),
        )
    )
}

/**
 * The chance that one cycle of [strength] jams [target].
 */
private fun jamChanceOf(strength: ValueByEnum<SensorType, AttributeProperty<Double>?>, target: Fit): Double? {
    val sensors = target.targeting.sensors
    // Only the strength against the target's own sensor type counts; with none for that type, the
    // result is null.
    val jamStrength = strength[sensors.type]?.value ?: return null
    // Strength 3 against sensor strength 12 gives 0.25; 15 against 12 is capped at 1.0. A target
    // sensor strength of zero or less gives 1.0 and avoids dividing by zero.
    return if (sensors.strength.value <= 0) 1.0 else min(1.0, jamStrength / sensors.strength.value)
}


/**
 * A fitted module; its state, enabled flag and loaded charge are observable, and together they
 * decide which of its effects apply.
 */
@Stable
class Module internal constructor(override val fit: Fit, type: ModuleType) :
    EveItem<ModuleType>(fit.engine.eveData.attributes, type), FitItemWithEnabledState {

    /**
     * The order matters: the code compares states with >= and ==, so OFFLINE < ONLINE < ACTIVE <
     * OVERLOADED, and reordering would change which effects apply.
     */
    enum class State { OFFLINE, ONLINE, ACTIVE, OVERLOADED }

    /**
     * Activable types start active, others start online.
     */
    var state: State by mutableStateOf(if (type.isActivable) State.ACTIVE else State.ONLINE)
        internal set

    /**
     * When false, no effect applies and isOnline and isActive are false, whatever the state.
     */
    override var enabled: Boolean by mutableStateOf(true)
        internal set

    /**
     * Null means no charge; volleyDamage then uses the module's own damage attributes.
     */
    var loadedCharge: Charge? by mutableStateOf(null)
        internal set

    val slotType: ModuleSlotType get() = type.slotType

    /**
     * The index of its slot in its rack; -1 for a module effect.
     */
    val slotIndex: Int get() = fit.modules.inRack(slotType).indexOf(this)

    val isOnline: Boolean get() = enabled && state >= State.ONLINE

    val isActive: Boolean get() = enabled && state >= State.ACTIVE

    /**
     * True if the type has any effect of the overload category.
     */
    val canBeOverloaded: Boolean get() = type.effects.any { it.category == Effect.Category.OVERLOAD }

    /**
     * A command burst is recognized only by this exact group name; RemoteEffect uses it to choose
     * a command effect's modules.
     */
    internal val isCommandBurst: Boolean get() = type.group.name == "Command Burst"

    /**
     * Whether it acts on another ship (remote repairers, webs, neutralizers...).
     */
    internal val isProjectable: Boolean get() = type.effects.any { it.category == Effect.Category.TARGET }

    /**
     * Effects follow the state through the category order; target effects never apply to the
     * module's own fit, and projection is reported separately by isProjecting.
     */
    override fun isInForce(effect: Effect) = enabled && when (effect.category) {
        Effect.Category.PASSIVE -> true
        Effect.Category.ONLINE -> state >= State.ONLINE
        Effect.Category.ACTIVE -> state >= State.ACTIVE
        // OVERLOADED is the highest state, so equality here is the same as >=.
        Effect.Category.OVERLOAD -> state == State.OVERLOADED
        Effect.Category.TARGET -> false
    }

    /**
     * Projects whenever it is active: enabled and ACTIVE or OVERLOADED.
     */
    override val isProjecting: Boolean get() = isActive

    /**
     * Always true for modules, as for drone groups.
     */
    override val isStackingPenalized: Boolean get() = true

    val cpuNeed: AttributeProperty<Double>? get() = propertyOrNull(attributes.cpu)
    val powerNeed: AttributeProperty<Double>? get() = propertyOrNull(attributes.power)
    /**
     * Calibration is read from the upgradeCost attribute; each of these three is null when the
     * type lacks the attribute.
     */
    val calibrationNeed: AttributeProperty<Double>? get() = propertyOrNull(attributes.upgradeCost)

    /**
     * The time of one cycle, in milliseconds (the rate of fire of weapons).
     */
    val cycleTime: AttributeProperty<Double>? get() = doubleProperty(cycleEffect()?.durationAttribute)
    /**
     * The capacitor, range and falloff attributes are named by the cycle effect itself, so each
     * module type can use different attributes; null when there is no cycle effect or it names
     * none.
     */
    val capacitorNeed: AttributeProperty<Double>? get() = doubleProperty(cycleEffect()?.dischargeAttribute)
    val optimalRange: AttributeProperty<Double>? get() = doubleProperty(cycleEffect()?.rangeAttribute)
    val falloffRange: AttributeProperty<Double>? get() = doubleProperty(cycleEffect()?.falloffAttribute)
    val trackingSpeed: AttributeProperty<Double>? get() = propertyOrNull(attributes.trackingSpeed)
    val damageMultiplier: AttributeProperty<Double>? get() = propertyOrNull(attributes.damageMultiplier)
    val speedFactor: AttributeProperty<Double>? get() = propertyOrNull(attributes.speedFactor)
    val shieldHpBoosted: AttributeProperty<Double>? get() = propertyOrNull(attributes.shieldBonus)
    val armorHpRepaired: AttributeProperty<Double>? get() = propertyOrNull(attributes.armorDamageAmount)
    val structureHpRepaired: AttributeProperty<Double>? get() = propertyOrNull(attributes.structureDamageAmount)
    val energyNeutralized: AttributeProperty<Double>? get() = propertyOrNull(attributes.energyNeutralizerAmount)
    val energyTransferred: AttributeProperty<Double>? get() = propertyOrNull(attributes.powerTransferAmount)
    val decloakTargetingDelay: AttributeProperty<Double>? get() = propertyOrNull(attributes.cloakingTargetingDelay)
    val buffDuration: AttributeProperty<Double>? get() = propertyOrNull(attributes.buffDuration)
    /**
     * A fresh map on each read, through the same helper as drone groups.
     */
    val ecmStrength: ValueByEnum<SensorType, AttributeProperty<Double>?> get() = ecmStrengthBySensorType()

    /**
     * The cycles it has spooled up (for modules whose repairs grow each cycle).
     */
    val spoolupCycles: AttributeProperty<Double>? get() = propertyOrNull(attributes.spoolupCycles)

    /**
     * Created lazily once per module; its value is computed on each read as the maximum bonus
     * divided by the per-cycle bonus, for example 1.8 / 0.12 = 15 cycles. maxSpoolupCycles hands
     * it out only when the per-cycle bonus exists.
     */
    private val maxSpoolupCyclesProperty by lazy {
        // It uses the spoolupCycles attribute as its attribute.
        object : AttributeProperty<Double>(this, attributes.spoolupCycles) {
            override val doubleValue: Double
                get() = propertyOrNull(attributes.repairMultiplierBonusMax)!!.value /
                        propertyOrNull(attributes.repairMultiplierBonusPerCycle)!!.value
        }
    }

    /**
     * The cycles after which it stops spooling up.
     */
    val maxSpoolupCycles: AttributeProperty<Double>?
        get() = if (spoolupCycles != null && propertyOrNull(attributes.repairMultiplierBonusPerCycle) != null) maxSpoolupCyclesProperty else null

    /**
     * The pinned count, as a double, is what spoolupMultiplier reads.
     */
    fun setSpoolupCycles(scope: FittingEngine.ModificationScope, cycles: Int) = with(scope) {
        setPinnedPropertyValue(attributes.spoolupCycles, cycles.toDouble())
    }

    /**
     * The factor its repairs are multiplied by at its spool-up.
     */
    private val spoolupMultiplier: Double
        get() {
            // Without a per-cycle or maximum bonus, repairs are not scaled.
            val perCycle = propertyOrNull(attributes.repairMultiplierBonusPerCycle)?.value ?: return 1.0
            val max = propertyOrNull(attributes.repairMultiplierBonusMax)?.value ?: return 1.0
            // With 0.1 per cycle and a 0.8 maximum, 5 cycles give 1.5 and 12 cycles are capped at
            // 1.8. A missing spoolupCycles counts as 0 cycles, giving 1.0.
            return 1 + min(max, (spoolupCycles?.value ?: 0.0) * perCycle)
        }

    /**
     * Unlike the public per-second values, this gives 0.0 when the module is inactive or has no
     * amount or cycle, and applies the spool-up multiplier to whatever amount is passed.
     */
    internal fun repairedPerSecond(amount: AttributeProperty<Double>?) =
        if (isActive) perSecond(amount?.value?.times(spoolupMultiplier), this) ?: 0.0 else 0.0

    /**
     * These values do not check whether the module is active; of them, only armor repair is scaled
     * by spool-up.
     */
    val shieldHpBoostedPerSecond: Double? get() = perSecond(shieldHpBoosted?.value, this)
    val armorHpRepairedPerSecond: Double? get() = perSecond(armorHpRepaired?.value?.times(spoolupMultiplier), this)
    val structureHpRepairedPerSecond: Double? get() = perSecond(structureHpRepaired?.value, this)
    val energyNeutralizedPerSecond: Double? get() = perSecond(energyNeutralized?.value, this)
    val capacitorNeedPerSecond: Double? get() = perSecond(capacitorNeed?.value, this)

    /**
     * The chance that one of its cycles jams [fit]; null for non-ECM modules.
     */
    fun jamChance(fit: Fit): Double? = jamChanceOf(ecmStrength, fit)

    /**
     * The damage of one cycle: of its charge (or its own, for smartbombs), times its damage
     * multiplier (the pilot's missile damage multiplier for launchers).
     */
    val volleyDamage: Double
        get() {
            // Launchers use the pilot's missile damage multiplier in place of their own; other
            // modules use theirs, or 1.0 without one.
            val multiplier = if (isMissileLauncher(fit.engine.eveData, type)) fit.character.missileDamageMultiplier.value
                else damageMultiplier?.value ?: 1.0
            // The loaded charge's damage is used, or the module's own when none is loaded; 0.0
            // when neither has any. A charge with 100 total damage and a multiplier of 1.5 gives
            // 150.
            return (loadedCharge ?: this).damageOf(multiplier) ?: 0.0
        }

    /**
     * 150 per 6000 ms cycle gives 150 / 6 = 25; 0.0 when inactive or without a cycle.
     */
    val dps: Double get() = if (isActive) perSecond(volleyDamage, this) ?: 0.0 else 0.0

    override fun toString() = "${type.name} ($state)"

}


/**
 * A charge loaded in [module]; its effects follow that module's state rather than a state of its
 * own.
 */
@Stable
class Charge internal constructor(override val fit: Fit, val module: Module, type: ChargeType) :
    EveItem<ChargeType>(fit.engine.eveData.attributes, type), FitItem {

    /**
     * Passive effects apply while the module is enabled, in any state; all other effects also need
     * the module active or overloaded.
     */
    override fun isInForce(effect: Effect) = module.enabled &&
            (effect.category == Effect.Category.PASSIVE || module.state >= Module.State.ACTIVE)

    /**
     * It projects exactly when its module does.
     */
    override val isProjecting: Boolean get() = module.isActive

    val missileVelocity: AttributeProperty<Double>? get() = propertyOrNull(attributes.maxVelocity)
    /**
     * Flight time is read from the explosionDelay attribute and velocity from maxVelocity.
     */
    val missileFlightTime: AttributeProperty<Double>? get() = propertyOrNull(attributes.explosionDelay)
    val missileExplosionRadius: AttributeProperty<Double>? get() = propertyOrNull(attributes.aoeCloudSize)
    val missileExplosionVelocity: AttributeProperty<Double>? get() = propertyOrNull(attributes.aoeVelocity)

    val damage: ValueByEnum<DamageType, AttributeProperty<Double>?>
        get() = with(attributes) {
            val byType = listOf(emDamage, thermalDamage, kineticDamage, explosiveDamage)
            // The list is indexed by enum ordinal, so DamageType must declare EM, thermal, kinetic
            // and explosive in this order.
            valueByEnum { propertyOrNull(byType[it.ordinal]) }
        }

}


/**
 * A stack of identical drones; its values are per drone unless named per group or total.
 */
@Stable
class DroneGroup internal constructor(override val fit: Fit, type: DroneType, size: Int) :
    EveItem<DroneType>(fit.engine.eveData.attributes, type), FitItem {

    /**
     * The number of drones, which multiplies the group's per-second totals.
     */
    var size: Int by mutableIntStateOf(size)
        internal set

    var isActive: Boolean by mutableStateOf(true)
        internal set

    /**
     * Drone groups have no enabled flag: passive effects always apply, active ones only while
     * isActive, and no other category ever applies.
     */
    override fun isInForce(effect: Effect) =
        effect.category == Effect.Category.PASSIVE || (isActive && effect.category == Effect.Category.ACTIVE)

    override val isProjecting: Boolean get() = isActive

    /**
     * Always true, as for modules.
     */
    override val isStackingPenalized: Boolean get() = true

    /**
     * The property of the drone's attribute that its effect on a target applies to the target's
     * [targetAttribute].
     */
    private fun bonusTo(targetAttribute: Attribute<*>) = type.effects
        .flatMap { it.modifiers }
        .firstOrNull { it.domain == Modifier.Domain.TARGET && it.modifiedAttribute == targetAttribute }
        ?.let { doubleProperty(it.modifyingAttribute) }

    val damageMultiplier: AttributeProperty<Double>? get() = propertyOrNull(attributes.damageMultiplier)
    val shieldHp: AttributeProperty<Double>? get() = propertyOrNull(attributes.shieldHp)
    val armorHp: AttributeProperty<Double>? get() = propertyOrNull(attributes.armorHp)
    val structureHp: AttributeProperty<Double>? get() = propertyOrNull(attributes.structureHp)
    val maxVelocity: AttributeProperty<Double>? get() = propertyOrNull(attributes.maxVelocity)
    /**
     * Range and falloff come from the fixed maxRange and falloff attributes, not from the cycle
     * effect as for modules.
     */
    val optimalRange: AttributeProperty<Double>? get() = propertyOrNull(attributes.maxRange)
    val falloffRange: AttributeProperty<Double>? get() = propertyOrNull(attributes.falloff)
    val trackingSpeed: AttributeProperty<Double>? get() = propertyOrNull(attributes.trackingSpeed)
    /**
     * This fixed duration attribute is separate from the cycle effect's duration used by the
     * per-second values.
     */
    val activationDuration: AttributeProperty<Double>? get() = propertyOrNull(attributes.duration)
    val miningAmount: AttributeProperty<Double>? get() = propertyOrNull(attributes.miningAmount)
    val energyNeutralized: AttributeProperty<Double>? get() = propertyOrNull(attributes.energyNeutralizerAmount)
    val shieldHpBoosted: AttributeProperty<Double>? get() = propertyOrNull(attributes.shieldBonus)
    val armorHpRepaired: AttributeProperty<Double>? get() = propertyOrNull(attributes.armorDamageAmount)
    val structureHpRepaired: AttributeProperty<Double>? get() = propertyOrNull(attributes.structureDamageAmount)
    /**
     * Each bonus is the drone attribute whose first target modifier changes that target attribute;
     * the speed factor bonus is the one that changes the target's maxVelocity.
     */
    val falloffBonus: AttributeProperty<Double>? get() = bonusTo(attributes.falloff)
    val optimalRangeBonus: AttributeProperty<Double>? get() = bonusTo(attributes.maxRange)
    val scanResolutionBonus: AttributeProperty<Double>? get() = bonusTo(attributes.scanResolution)
    val signatureRadiusBonus: AttributeProperty<Double>? get() = bonusTo(attributes.signatureRadius)
    val speedFactorBonus: AttributeProperty<Double>? get() = bonusTo(attributes.maxVelocity)
    val ecmStrength: ValueByEnum<SensorType, AttributeProperty<Double>?> get() = ecmStrengthBySensorType()

    /**
     * The damage of one cycle of one drone.
     */
    val volleyDamage: Double? get() = damageOf(damageMultiplier?.value ?: 1.0)

    /**
     * Null when the drone deals no damage or has no cycle.
     */
    val dpsPerDrone: Double? get() = perSecond(volleyDamage, this)

    /**
     * The damage per second of all the group's drones; null for drones that deal none.
     */
    val totalDps: Double? get() = dpsPerDrone?.times(size)

    // Per group, per second
    val shieldHpBoostedPerSecond: Double? get() = perSecond(shieldHpBoosted?.value, this)?.times(size)
    /**
     * The per-drone rate times size: 40 HP per 5000 ms with 5 drones gives 8 × 5 = 40 per second.
     * Unlike modules, inactive groups are not zeroed.
     */
    val armorHpRepairedPerSecond: Double? get() = perSecond(armorHpRepaired?.value, this)?.times(size)
    val structureHpRepairedPerSecond: Double? get() = perSecond(structureHpRepaired?.value, this)?.times(size)
    val energyNeutralizedPerSecond: Double? get() = perSecond(energyNeutralized?.value, this)?.times(size)

    /**
     * The chance that one drone's cycle jams [fit]; null for drones without ECM.
     */
    fun jamChance(fit: Fit): Double? = jamChanceOf(ecmStrength, fit)

    /**
     * What one drone mines in one cycle.
     */
    val miningInfo: MiningInfo?
        get() {
            // Without a mining amount there is no mining info.
            val mined = miningAmount?.value ?: return null
            // The probability is a percentage, so 34 becomes 0.34; without the attribute nothing
            // is wasted.
            val wasteChance = (propertyOrNull(attributes.miningWasteProbability)?.value ?: 0.0) / 100
            val wasteMultiplier = propertyOrNull(attributes.miningWastedVolumeMultiplier)?.value ?: 0.0
            val cycleMillis = doubleProperty(cycleEffect()?.durationAttribute)?.value ?: return null
            // The second value is the expected wasted volume: 100 mined with a 0.34 chance and a
            // multiplier of 2 gives 68.
            return MiningInfo(mined, mined * wasteChance * wasteMultiplier, cycleMillis)
        }

    override fun toString() = "${size}x ${type.name}"

}


/**
 * An implant; only its passive effects ever apply.
 */
@Stable
class Implant internal constructor(override val fit: Fit, type: ImplantType) :
    EveItem<ImplantType>(fit.engine.eveData.attributes, type), FitItemWithEnabledState {

    val slot: Int get() = type.slot

    override var enabled: Boolean by mutableStateOf(true)
        internal set

    /**
     * Only passive effects, and only while enabled.
     */
    override fun isInForce(effect: Effect) = enabled && effect.category == Effect.Category.PASSIVE

}


/**
 * A booster whose side effects can be switched on one by one.
 */
@Stable
class Booster internal constructor(override val fit: Fit, type: BoosterType) :
    EveItem<BoosterType>(fit.engine.eveData.attributes, type), FitItemWithEnabledState {

    val slot: Int get() = type.slot

    override var enabled: Boolean by mutableStateOf(true)
        internal set

    /**
     * The side effects the user turned on.
     */
    var activeSideEffects: List<BoosterType.SideEffect> by mutableStateOf(emptyList())
        /**
         * Replaced as a whole, so observers see each change.
         */
        internal set

    /**
     * Matched by effect rather than by side-effect object, as isInForce does.
     */
    fun isSideEffectActive(sideEffect: BoosterType.SideEffect) = activeSideEffects.any { it.effect == sideEffect.effect }

    /**
     * Passive effects without a fitting usage chance attribute always apply while enabled; those
     * with one apply only while listed in activeSideEffects.
     */
    override fun isInForce(effect: Effect) = enabled && effect.category == Effect.Category.PASSIVE &&
            (effect.fittingUsageChanceAttribute == null || activeSideEffects.any { it.effect == effect })

}


/**
 * Adds no overrides, so which effects apply is left to EveItem's defaults.
 */
@Stable
class TacticalMode internal constructor(override val fit: Fit, type: TacticalModeType) :
    EveItem<TacticalModeType>(fit.engine.eveData.attributes, type), FitItem


/**
 * A cargo item is not a dogma item: it has only a type and an amount, with no computed attributes.
 */
@Stable
class CargoItem internal constructor(override val fit: Fit, val type: EveItemType, amount: Int) : FitItem {

    var amount: Int by mutableIntStateOf(amount)
        internal set

    /**
     * The type's base volume times the amount; 0.01 × 1000 gives 10.
     */
    val volume: Double get() = type.attributeValue(fit.engine.eveData.attributes.volume) * amount

    override fun toString() = "${amount}x ${type.name}"

}


/**
 * The effect of [source] on [target]: the command bursts of a command effect, or the modules and
 * drones of a hostile (harming) or friendly (helping) effect.
 */
@Stable
class RemoteEffect internal constructor(val source: Fit, val target: Fit, internal val kind: Kind) : FitItemWithEnabledState {

    /**
     * Command effects are neither friendly nor hostile, hence null.
     */
    internal enum class Kind(val friendly: Boolean?) { COMMAND(null), HOSTILE(false), FRIENDLY(true) }

    /**
     * The effect belongs to the target's fit, because that is where it acts.
     */
    override val fit: Fit get() = target

    override var enabled: Boolean by mutableStateOf(true)
        internal set

    /**
     * The modules of the source that act on the target through this effect.
     */
    val affectingModules: List<Module>
        get() = source.modules.all.filter { if (kind == Kind.COMMAND) it.isCommandBurst else it.isProjectable }

    /**
     * Command effects bring no drones; other kinds bring every fitted drone group that has a
     * target effect.
     */
    val affectingDrones: List<DroneGroup>
        get() = if (kind == Kind.COMMAND) emptyList() else source.drones.fitted.filter { drone ->
            drone.type.effects.any { it.category == Effect.Category.TARGET }
        }

    /**
     * For command effects, the projected items are the charges loaded in the command bursts, and
     * bursts without a charge are dropped; other kinds project the modules and the drones.
     */
    internal fun projectingItems(): List<DogmaItem> =
        if (kind == Kind.COMMAND) affectingModules.mapNotNull { it.loadedCharge } else affectingModules + affectingDrones

    override fun toString() = "$source -> $target ($kind)"

}


/**
 * Whether drones of [droneType] fit in a drone bay of [fitCapacity] and can be launched with
 * [fitBandwidth] and [maxActiveDrones].
 */
fun canDroneTypeBeFitted(droneType: DroneType, fitBandwidth: Double, fitCapacity: Int, maxActiveDrones: Int) =
    droneType.volume <= fitCapacity && droneType.bandwidthUsed <= fitBandwidth && maxActiveDrones > 0
