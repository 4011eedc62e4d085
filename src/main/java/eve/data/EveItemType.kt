package eve.data

import eve.data.utils.ValueByEnum
import eve.data.utils.valueByEnum

/**
 * What every item type has; the kinds of [EveItemType] add what is particular to them.
 */
internal data class TypeInfo(
    val itemId: Int,
    val name: String,
    val group: TypeGroup,
    val marketGroup: MarketGroup?,
    val metaGroup: MetaGroup?,
    val variationParentTypeId: Int,
    val iconId: Int?,
    val isIconRendering: Boolean,
    val attributes: Attributes,
    val attributeValues: AttributeValues,
    val effects: List<Effect>,
    val requiredSkills: List<SkillRequirement>,
    val mutation: Mutation?,
)


/**
 * A required skill: the skill's type id and the level it must be trained to.
 */
class SkillRequirement internal constructor(val skillId: Int, val level: Int)


/**
 * An item type of the game: its attribute values and its effects, from which the fitting engine
 * computes the numbers of fitted items.
 */
abstract class EveItemType internal constructor(internal val info: TypeInfo) {

    val itemId: Int get() = info.itemId
    val name: String get() = info.name
    val group: TypeGroup get() = info.group
    val marketGroup: MarketGroup? get() = info.marketGroup
    val metaGroupId: Int? get() = info.metaGroup?.id

    /**
     * The id of the type this one is a variation of (tech 2, faction...); its own id if none.
     */
    val variationParentTypeId: Int get() = info.variationParentTypeId

    /**
     * The icon is the resource `icons/<iconId>.png`; null for none.
     */
    val iconId: Int? get() = info.iconId
    val isIconRendering: Boolean get() = info.isIconRendering
    val attributeValues: AttributeValues get() = info.attributeValues
    val effects: List<Effect> get() = info.effects
    val requiredSkills: List<SkillRequirement> get() = info.requiredSkills

    /**
     * Non-null when this type is a mutated version of another.
     */
    val mutation: Mutation? get() = info.mutation
    /**
     * Null when the type lacks the attribute; the attribute's default is not used here.
     */
    val metaLevel: Int? get() = attributeValueOrNull(info.attributes.metaLevel)

    /**
     * True only when the type lists the attribute itself. An attribute that would fall back to its
     * default does not count.
     */
    fun hasAttribute(attribute: Attribute<*>) = attribute.id in attributeValues

    /**
     * The value of [attribute] for this type, or the attribute's default if the type does not have it.
     */
    fun <T> attributeValue(attribute: Attribute<T>): T =
        attribute.valueOf(attributeValues.valueById[attribute.id] ?: attribute.defaultValue)

    /**
     * Unlike attributeValue, this never falls back to the default, so callers can tell "absent"
     * from "default".
     */
    fun <T> attributeValueOrNull(attribute: Attribute<T>): T? =
        attributeValues.valueById[attribute.id]?.let(attribute::valueOf)

    /**
     * Matches by effect name with a linear scan over the type's effects.
     */
    fun hasEffect(effectName: String) = effects.any { it.name == effectName }

    fun requiresSkill(skillId: Int) = requiredSkills.any { it.skillId == skillId }

    override fun toString() = name

}


/**
 * A ship type. hasTacticalModes and usesSubsystems are fixed when the type is built.
 */
class ShipType internal constructor(
    info: TypeInfo,
    val hasTacticalModes: Boolean,
    val usesSubsystems: Boolean,
) : EveItemType(info) {

    /**
     * Read through info each time, so every value below comes from the same TypeInfo.
     */
    private val attrs get() = info.attributes

    val techLevel: Int get() = attributeValue(attrs.techLevel)
    val signatureRadius: Double get() = attributeValue(attrs.signatureRadius)
    val cargoCapacity: Double get() = attributeValue(attrs.capacity)

    /**
     * These are built once per ship type. Fitting, Slots, Drones, Capacitor, Targeting and
     * Propulsion read their attributes on each access, while Defense, Shield and Sensors compute
     * their values when constructed.
     */
    val fitting = Fitting()
    val drones = Drones()
    val defenses = Defenses()
    val capacitor = Capacitor()
    val targeting = Targeting()
    val propulsion = Propulsion()

    inner class Fitting internal constructor() {
        val slots = Slots()
        val cpu: Double get() = attributeValue(attrs.cpuOutput)
        val power: Double get() = attributeValue(attrs.powerOutput)
        val calibration: Double get() = attributeValue(attrs.upgradeCapacity)
        val turretHardpoints: Int get() = attributeValue(attrs.turretSlotsLeft)
        val launcherHardpoints: Int get() = attributeValue(attrs.launcherSlotsLeft)
        val rigSize: Int? get() = attributeValueOrNull(attrs.rigSize)
    }

    inner class Slots internal constructor() {
        val high: Int get() = attributeValue(attrs.hiSlots)
        val med: Int get() = attributeValue(attrs.medSlots)
        val low: Int get() = attributeValue(attrs.lowSlots)
        val rig: Int get() = attributeValue(attrs.rigSlots)
    }

    inner class Drones internal constructor() {
        val capacity: Int get() = attributeValue(attrs.droneCapacity)
        val bandwidth: Double get() = attributeValue(attrs.droneBandwidth)
    }

    /**
     * resonances must hold four attributes in the order of DamageType's entries, because each is
     * picked by its entry's ordinal.
     */
    open inner class Defense internal constructor(hp: Attribute<Double>, resonances: List<Attribute<Double>>) {
        val hp: Double = attributeValue(hp)
        /**
         * Index by ordinal. The resonances list must be exactly four long and in the enum's order,
         * or a value lands on the wrong damage type.
         */
        val resonances: ValueByEnum<DamageType, Double> = valueByEnum { attributeValue(resonances[it.ordinal]) }
    }

    /**
     * EM, thermal, kinetic, explosive: this order must match DamageType's entries.
     */
    inner class Shield internal constructor() : Defense(attrs.shieldHp, with(attrs) {
        listOf(shieldEmDamageResonance, shieldThermalDamageResonance, shieldKineticDamageResonance, shieldExplosiveDamageResonance)
    }) {
        /** In milliseconds. */
        val rechargeRate: Double = attributeValue(attrs.shieldRechargeRate)
    }

    inner class Defenses internal constructor() {
        val structure = Defense(attrs.structureHp, with(attrs) {
            listOf(emDamageResonance, thermalDamageResonance, kineticDamageResonance, explosiveDamageResonance)
        })
        val armor = Defense(attrs.armorHp, with(attrs) {
            listOf(armorEmDamageResonance, armorThermalDamageResonance, armorKineticDamageResonance, armorExplosiveDamageResonance)
        })
        val shield = Shield()
    }

    inner class Capacitor internal constructor() {
        val capacity: Double get() = attributeValue(attrs.capacitorCapacity)
        /** In milliseconds. */
        val rechargeRate: Double get() = attributeValue(attrs.rechargeRate)
    }

    inner class Targeting internal constructor() {
        val targetingRange: Double get() = attributeValue(attrs.targetingRange)
        val maxLockedTargets: Int get() = attributeValue(attrs.maxLockedTargets)
        val scanResolution: Double get() = attributeValue(attrs.scanResolution)
        val sensors = Sensors()
    }

    /**
     * The ship's sensors: the sensor type with the highest strength.
     */
    inner class Sensors internal constructor() {
        /**
         * mapOf keeps this insertion order, and mapValues keeps it too.
         */
        private val strengthByType = with(attrs) {
            mapOf(
                SensorType.RADAR to scanRadarStrength, SensorType.MAGNETOMETRIC to scanMagnetometricStrength,
                SensorType.GRAVIMETRIC to scanGravimetricStrength, SensorType.LADAR to scanLadarStrength,
            ).mapValues { attributeValue(it.value) }
        }
        /**
         * maxBy returns the first entry on a tie. A ship with equal strengths therefore reports
         * the earliest type in the map above, radar first.
         */
        val type: SensorType = strengthByType.maxBy { it.value }.key
        val strength: Double = strengthByType.getValue(type)
    }

    inner class Propulsion internal constructor() {
        val mass: Double get() = attributeValue(attrs.mass)
        val inertiaModifier: Double get() = attributeValue(attrs.agility)
        val maxVelocity: Double get() = attributeValue(attrs.maxVelocity)
    }

}


/**
 * chargeGroupIds, canFitShipGroupIds and canFitShipTypeIds hold ids, not the names found in the
 * data file.
 */
class ModuleType internal constructor(
    info: TypeInfo,
    val slotType: ModuleSlotType,
    /** The groups of the charges this module loads. */
    val chargeGroupIds: Set<Int>,
    private val canFitShipGroupIds: Set<Int>,
    private val canFitShipTypeIds: Set<Int>,
) : EveItemType(info) {

    /**
     * Activable means having an ACTIVE or TARGET effect; passive-only modules are not.
     */
    val isActivable: Boolean
        get() = effects.any { it.category == Effect.Category.ACTIVE || it.category == Effect.Category.TARGET }

    /**
     * The size of the charges it loads; null for any size.
     */
    val chargeSize: Int? get() = attributeValueOrNull(info.attributes.chargeSize)

    fun canLoadCharges() = chargeGroupIds.isNotEmpty()

    /**
     * A module with no charge size takes any size. Otherwise the sizes must be equal, so a charge
     * with no size fits only a sizeless module.
     */
    fun canLoad(chargeType: ChargeType) =
        chargeType.group.id in chargeGroupIds && (chargeSize == null || chargeSize == chargeType.chargeSize)

    /**
     * Whether the module may be fitted to [shipType]; modules limited to some ship groups or types
     * list them in the data, the others fit any ship. A rig fits only a ship of its own rig size.
     */
    fun canFitShipType(shipType: ShipType) =
        ((canFitShipGroupIds.isEmpty() && canFitShipTypeIds.isEmpty())
                || shipType.group.id in canFitShipGroupIds || shipType.itemId in canFitShipTypeIds)
                && (slotType != ModuleSlotType.RIG || attributeValueOrNull(info.attributes.rigSize) == shipType.fitting.rigSize)

    /**
     * Builds the type that mutaplasmid makes of this one, named name with the given attribute
     * values. The work is done by EveData's mutated, run with eveData as receiver.
     */
    fun moduleTypeMutation(
        eveData: EveData,
        mutaplasmid: Mutaplasmid,
        name: String,
        attributeValues: Map<Attribute<*>, Double>
    ): ModuleType = with(eveData) { mutated(mutaplasmid, name, attributeValues) }

    /**
     * Keeps the slot type, charge groups and fit limits, which TypeInfo does not hold, and swaps
     * in the new info.
     */
    internal fun withInfo(info: TypeInfo) = ModuleType(info, slotType, chargeGroupIds, canFitShipGroupIds, canFitShipTypeIds)

}


class ChargeType internal constructor(info: TypeInfo) : EveItemType(info) {

    val chargeSize: Int? get() = attributeValueOrNull(info.attributes.chargeSize)

}


class DroneType internal constructor(info: TypeInfo) : EveItemType(info) {

    /**
     * The damage type the drone deals most of; null for drones that deal no damage.
     */
    val primaryDamageType: DamageType? = with(info.attributes) {
        // The index maps back to DamageType's entries, so the order must be EM, thermal, kinetic,
        // explosive. Zero values are dropped, giving null for a drone with no damage, and on a tie
        // the first of the highest wins.
        listOf(emDamage, thermalDamage, kineticDamage, explosiveDamage)
            .map(::attributeValue)
            .withIndex()
            .filter { it.value > 0 }
            .maxByOrNull { it.value }
            ?.let { DamageType.entries[it.index] }
    }

    val bandwidthUsed: Double get() = attributeValue(info.attributes.droneBandwidthUsed)
    val volume: Double get() = attributeValue(info.attributes.volume)

    fun droneTypeMutation(
        eveData: EveData,
        mutaplasmid: Mutaplasmid,
        name: String,
        attributeValues: Map<Attribute<*>, Double>
    ): DroneType = with(eveData) { mutated(mutaplasmid, name, attributeValues) }

    /**
     * Same drone kind with other info, as for a mutated type.
     */
    internal fun withInfo(info: TypeInfo) = DroneType(info)

}


class ImplantType internal constructor(info: TypeInfo) : EveItemType(info) {

    val slot: Int get() = attributeValue(info.attributes.implantness)

}


class BoosterType internal constructor(info: TypeInfo) : EveItemType(info) {

    val slot: Int get() = attributeValue(info.attributes.boosterness)

    /**
     * Only effects with a fitting usage chance attribute count as side effects; the list is
     * computed once, at construction.
     */
    val sideEffects: List<SideEffect> = effects.filter { it.fittingUsageChanceAttribute != null }.map(::SideEffect)

    /**
     * An effect of the booster that is in force only when the user turns it on: it penalizes
     * [penalizedAttribute] (of the ship, a module...) by the booster's [penaltyAttribute].
     */
    class SideEffect internal constructor(val effect: Effect) {
        // Each side effect must have at least one modifier; only the first is read.
        val penalizedAttribute: Attribute<*> = effect.modifiers.first().modifiedAttribute
        val penaltyAttribute: Attribute<*> = effect.modifiers.first().modifyingAttribute
        // Never null here, because sideEffects keeps only effects that have this attribute.
        val chanceAttribute: Attribute<*> = effect.fittingUsageChanceAttribute!!
    }

}


/**
 * A skill. Its effects' per-level bonuses are multiplied by its [Attributes.skillLevel].
 */
class SkillType internal constructor(
    info: TypeInfo,
    val primaryAttribute: CharacterAttribute,
    val secondaryAttribute: CharacterAttribute,
) : EveItemType(info) {

    /**
     * Multiplies the base training time of each level.
     */
    val trainingTimeMultiplier: Double get() = attributeValue(info.attributes.skillTimeConstant)

}


/**
 * shipTypeId is the id of the ship the subsystem fits.
 */
class SubsystemType internal constructor(info: TypeInfo, val kind: Kind, val shipTypeId: Int) : EveItemType(info) {

    /**
     * displayName is the text shown to the user.
     */
    enum class Kind(val displayName: String) {
        CORE("Core"),
        DEFENSIVE("Defensive"),
        OFFENSIVE("Offensive"),
        PROPULSION("Propulsion"),
    }

}


class TacticalModeType internal constructor(info: TypeInfo, val kind: Kind, val shipTypeId: Int) : EveItemType(info) {

    enum class Kind {
        DEFENSE, SHARPSHOOTER, PROPULSION
    }

}


class MaterialType internal constructor(info: TypeInfo) : EveItemType(info)
