/*
 * Indexes the game's attributes by id and by name, and resolves a fixed set that the code reads by
 * name into typed properties at construction. Each typed property calls named, which throws if the
 * data lacks that name, so building an Attributes fails at once on incomplete data. Property
 * initializers run top to bottom. The two lookup maps must therefore stay declared above every
 * named call. subsystems must also stay after them, because its inner class reads attributeByName
 * while it initializes.
 */
package eve.data

/**
 * All the attributes of the game data, by id and by name, and the ones the code reads by name.
 */
class Attributes internal constructor(all: Collection<Attribute<*>>) {

    /**
     * For duplicate ids, associateBy keeps the last attribute, so the earlier one can be reached
     * neither by id nor through all.
     */
    private val attributeById = all.associateBy { it.id }
    /**
     * This map is kept apart from the id map. For a duplicate name the last attribute wins, and
     * that is the one that named and byName resolve to.
     */
    private val attributeByName = all.associateBy { it.name }

    /**
     * Derived from the id map, so it holds one attribute per distinct id rather than every element
     * passed to the constructor.
     */
    val all: Collection<Attribute<*>> get() = attributeById.values

    /**
     * Meant for ids that must exist. It throws IllegalArgumentException instead of returning null
     * as getOrNull does.
     */
    operator fun get(id: Int): Attribute<*> =
        attributeById[id] ?: throw IllegalArgumentException("Unknown attribute id: $id")

    fun getOrNull(id: Int): Attribute<*>? = attributeById[id]

    /**
     * Returns null for an unknown name, whereas the typed properties below go through named and
     * fail instead.
     */
    fun byName(name: String): Attribute<*>? = attributeByName[name]

    /**
     * The cast is unchecked, so T is never compared with what the attribute's fromDouble returns.
     * A declared type that disagrees only surfaces later, as a ClassCastException where a value is
     * used as T. A missing name throws IllegalStateException while the object is still being
     * constructed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> named(name: String): Attribute<T> =
        attributeByName[name] as Attribute<T>? ?: throw IllegalStateException("The game data has no attribute '$name'")

    // Ship layout and fitting
    val hiSlots: Attribute<Int> = named("hiSlots")
    /**
     * Slot counts are declared Int, like hiSlots above. The declared type parameter has to agree
     * with the attribute's own conversion in valueOf.
     */
    val medSlots: Attribute<Int> = named("medSlots")
    val lowSlots: Attribute<Int> = named("lowSlots")
    val rigSlots: Attribute<Int> = named("rigSlots")
    val turretSlotsLeft: Attribute<Int> = named("turretSlotsLeft")
    val launcherSlotsLeft: Attribute<Int> = named("launcherSlotsLeft")
    /**
     * Declared Double, unlike the counts around it. The declared type only tells callers what
     * valueOf yields, so it must match how the attribute converts its stored doubles.
     */
    val cpuOutput: Attribute<Double> = named("cpuOutput")
    val powerOutput: Attribute<Double> = named("powerOutput")
    val upgradeCapacity: Attribute<Double> = named("upgradeCapacity")
    val rigSize: Attribute<Int> = named("rigSize")
    val droneCapacity: Attribute<Int> = named("droneCapacity")
    val droneBandwidth: Attribute<Double> = named("droneBandwidth")
    val capacity: Attribute<Double> = named("capacity")
    /**
     * techLevel and metaLevel are declared Int, so valueOf on them is expected to yield whole
     * numbers.
     */
    val techLevel: Attribute<Int> = named("techLevel")
    val metaLevel: Attribute<Int> = named("metaLevel")

    // Defenses
    val structureHp: Attribute<Double> = named("structureHp")
    val armorHp: Attribute<Double> = named("armorHp")
    val shieldHp: Attribute<Double> = named("shieldHp")
    val shieldRechargeRate: Attribute<Double> = named("shieldRechargeRate")
    /**
     * The four damage types here, and in each group below, follow the same EM, thermal, kinetic,
     * explosive order as DamageType.
     */
    val emDamageResonance: Attribute<Double> = named("emDamageResonance")
    val thermalDamageResonance: Attribute<Double> = named("thermalDamageResonance")
    val kineticDamageResonance: Attribute<Double> = named("kineticDamageResonance")
    val explosiveDamageResonance: Attribute<Double> = named("explosiveDamageResonance")
    /**
     * The armor set of the four resonances, in the same order as above.
     */
    val armorEmDamageResonance: Attribute<Double> = named("armorEmDamageResonance")
    val armorThermalDamageResonance: Attribute<Double> = named("armorThermalDamageResonance")
    val armorKineticDamageResonance: Attribute<Double> = named("armorKineticDamageResonance")
    val armorExplosiveDamageResonance: Attribute<Double> = named("armorExplosiveDamageResonance")
    /**
     * The shield set of the four resonances, again in DamageType order.
     */
    val shieldEmDamageResonance: Attribute<Double> = named("shieldEmDamageResonance")
    val shieldThermalDamageResonance: Attribute<Double> = named("shieldThermalDamageResonance")
    val shieldKineticDamageResonance: Attribute<Double> = named("shieldKineticDamageResonance")
    val shieldExplosiveDamageResonance: Attribute<Double> = named("shieldExplosiveDamageResonance")

    // Capacitor, targeting, propulsion
    val capacitorCapacity: Attribute<Double> = named("capacitorCapacity")
    val rechargeRate: Attribute<Double> = named("rechargeRate")
    val targetingRange: Attribute<Double> = named("targetingRange")
    /**
     * Declared Int, like the slot counts, while the other targeting values here are Double.
     */
    val maxLockedTargets: Attribute<Int> = named("maxLockedTargets")
    val scanResolution: Attribute<Double> = named("scanResolution")
    /**
     * The sensor strengths follow the order of SensorType: radar, magnetometric, gravimetric,
     * ladar.
     */
    val scanRadarStrength: Attribute<Double> = named("scanRadarStrength")
    val scanMagnetometricStrength: Attribute<Double> = named("scanMagnetometricStrength")
    val scanGravimetricStrength: Attribute<Double> = named("scanGravimetricStrength")
    val scanLadarStrength: Attribute<Double> = named("scanLadarStrength")
    val mass: Attribute<Double> = named("mass")
    val agility: Attribute<Double> = named("agility")
    val maxVelocity: Attribute<Double> = named("maxVelocity")
    val signatureRadius: Attribute<Double> = named("signatureRadius")

    // Modules, charges, drones
    val chargeSize: Attribute<Int> = named("chargeSize")
    val maxRange: Attribute<Double> = named("maxRange")
    val falloff: Attribute<Double> = named("falloff")
    val spoolupCycles: Attribute<Double> = named("spoolupCycles")
    val droneBandwidthUsed: Attribute<Double> = named("droneBandwidthUsed")
    val volume: Attribute<Double> = named("volume")
    /**
     * The damage amounts follow DamageType order, matching the resonance groups.
     */
    val emDamage: Attribute<Double> = named("emDamage")
    val thermalDamage: Attribute<Double> = named("thermalDamage")
    val kineticDamage: Attribute<Double> = named("kineticDamage")
    val explosiveDamage: Attribute<Double> = named("explosiveDamage")
    /**
     * One bonus for each sensor strength above, in the same SensorType order.
     */
    val scanRadarStrengthBonus: Attribute<Double> = named("scanRadarStrengthBonus")
    val scanMagnetometricStrengthBonus: Attribute<Double> = named("scanMagnetometricStrengthBonus")
    val scanGravimetricStrengthBonus: Attribute<Double> = named("scanGravimetricStrengthBonus")
    val scanLadarStrengthBonus: Attribute<Double> = named("scanLadarStrengthBonus")

    // Read by the fitting engine
    val cpu: Attribute<Double> = named("cpu")
    val power: Attribute<Double> = named("power")
    val upgradeCost: Attribute<Double> = named("upgradeCost")
    val duration: Attribute<Double> = named("duration")
    val capacitorNeed: Attribute<Double> = named("capacitorNeed")
    val speed: Attribute<Double> = named("speed")
    val damageMultiplier: Attribute<Double> = named("damageMultiplier")
    val trackingSpeed: Attribute<Double> = named("trackingSpeed")
    val speedFactor: Attribute<Double> = named("speedFactor")
    val shieldBonus: Attribute<Double> = named("shieldBonus")
    val armorDamageAmount: Attribute<Double> = named("armorDamageAmount")
    val structureDamageAmount: Attribute<Double> = named("structureDamageAmount")
    val energyNeutralizerAmount: Attribute<Double> = named("energyNeutralizerAmount")
    val powerTransferAmount: Attribute<Double> = named("powerTransferAmount")
    val capacitorBonus: Attribute<Double> = named("capacitorBonus")
    val buffDuration: Attribute<Double> = named("buffDuration")
    val cloakingTargetingDelay: Attribute<Double> = named("cloakingTargetingDelay")
    val repairMultiplierBonusPerCycle: Attribute<Double> = named("repairMultiplierBonusPerCycle")
    val repairMultiplierBonusMax: Attribute<Double> = named("repairMultiplierBonusMax")
    val maxRangeBonus: Attribute<Double> = named("maxRangeBonus")
    val maxTargetRangeBonus: Attribute<Double> = named("maxTargetRangeBonus")
    val scanResolutionBonus: Attribute<Double> = named("scanResolutionBonus")
    val warpScrambleStatus: Attribute<Double> = named("warpScrambleStatus")
    val warpScrambleStrength: Attribute<Double> = named("warpScrambleStrength")
    val miningAmount: Attribute<Double> = named("miningAmount")
    val miningWasteProbability: Attribute<Double> = named("miningWasteProbability")
    val miningWastedVolumeMultiplier: Attribute<Double> = named("miningWastedVolumeMultiplier")
    val explosionDelay: Attribute<Double> = named("explosionDelay")
    val aoeCloudSize: Attribute<Double> = named("aoeCloudSize")
    val aoeVelocity: Attribute<Double> = named("aoeVelocity")
    val aoeDamageReductionFactor: Attribute<Double> = named("aoeDamageReductionFactor")
    val pilotSecurityStatus: Attribute<Double> = named("pilotSecurityStatus")

    // The pilot's; they start at their defaults
    val missileDamageMultiplier: Attribute<Double> = named("missileDamageMultiplier")
    /**
     * The only Int among the pilot's attributes here.
     */
    val maxActiveDrones: Attribute<Int> = named("maxActiveDrones")
    val droneControlDistance: Attribute<Double> = named("droneControlDistance")

    // Implants, boosters and skills
    val implantness: Attribute<Int> = named("implantness")
    /**
     * Declared Int, like implantness above it, while skillTimeConstant is Double.
     */
    val boosterness: Attribute<Int> = named("boosterness")
    val skillTimeConstant: Attribute<Double> = named("skillTimeConstant")

    /**
     * The level of a skill; the engine sets it to the trained level on each skill item, and skill
     * effects multiply their per-level bonuses by it.
     */
    val skillLevel: Attribute<Int> = named("skillLevel")

    // Bonuses, as boosters, implants and skills carry them
    val shieldBoostMultiplier: Attribute<Double> = named("shieldBoostMultiplier")
    /**
     * These bonuses are all declared Double. Being named, each one is required to exist in the
     * data.
     */
    val armorDamageAmountBonus: Attribute<Double> = named("armorDamageAmountBonus")
    val capacitorCapacityBonus: Attribute<Double> = named("capacitorCapacityBonus")
    val signatureRadiusBonus: Attribute<Double> = named("signatureRadiusBonus")
    val trackingSpeedBonus: Attribute<Double> = named("trackingSpeedBonus")
    val rangeSkillBonus: Attribute<Double> = named("rangeSkillBonus")
    val falloffBonus: Attribute<Double> = named("falloffBonus")
    val aoeCloudSizeBonus: Attribute<Double> = named("aoeCloudSizeBonus")
    val velocityBonus: Attribute<Double> = named("velocityBonus")
    val damageMultiplierBonus: Attribute<Double> = named("damageMultiplierBonus")

    // Subsystems and ship roles
    val powerEngineeringOutputBonus: Attribute<Double> = named("powerEngineeringOutputBonus")
    val cpuOutputBonus2: Attribute<Double> = named("cpuOutputBonus2")
    /**
     * Declared Int, the only integer among the subsystem and role attributes in this group.
     */
    val maxLockedTargetsBonus: Attribute<Int> = named("maxLockedTargetsBonus")
    val armorHPBonusAdd: Attribute<Double> = named("armorHPBonusAdd")
    val structureHPBonusAdd: Attribute<Double> = named("structureHPBonusAdd")
    val subsystemBonusMassAddition: Attribute<Double> = named("subsystemBonusMassAddition")
    val subsystemEnergyNeutFittingReduction: Attribute<Double> = named("subsystemEnergyNeutFittingReduction")
    /**
     * Like the other subsystem fitting reductions, this name is looked up exactly as written.
     */
    val subsystemMMissileFittingReduction: Attribute<Double> = named("subsystemMMissileFittingReduction")
    val subsystemMETFittingReduction: Attribute<Double> = named("subsystemMETFittingReduction")
    val subsystemMHTFittingReduction: Attribute<Double> = named("subsystemMHTFittingReduction")
    val subsystemMPTFittingReduction: Attribute<Double> = named("subsystemMPTFittingReduction")
    val subsystemMRSBFittingReduction: Attribute<Double> = named("subsystemMRSBFittingReduction")
    val subsystemMRARFittingReduction: Attribute<Double> = named("subsystemMRARFittingReduction")
    val subsystemCommandBurstFittingReduction: Attribute<Double> = named("subsystemCommandBurstFittingReduction")
    val cloakingCpuNeedBonus: Attribute<Double> = named("cloakingCpuNeedBonus")
    val covertOpsAndReconOpsCloakModuleDelay: Attribute<Double> = named("covertOpsAndReconOpsCloakModuleDelay")
    val cargoCapacityAdd: Attribute<Double> = named("cargoCapacityAdd")
    val remoteArmorRepairerOptimalBonus: Attribute<Double> = named("remoteArmorRepairerOptimalBonus")
    val remoteArmorRepairerFalloffBonus: Attribute<Double> = named("remoteArmorRepairerFalloffBonus")
    val remoteShieldBoosterFalloffBonus: Attribute<Double> = named("remoteShieldBoosterFalloffBonus")
    val roleBonusCommandBurstAoERange: Attribute<Double> = named("roleBonusCommandBurstAoERange")
    val agilityBonusAdd: Attribute<Double> = named("agilityBonusAdd")
    val shipBonusRole1: Attribute<Double> = named("shipBonusRole1")
    val shipBonusRole2: Attribute<Double> = named("shipBonusRole2")

    /**
     * Created after every named property. Building its lists reads attributeByName, which must
     * already be filled by then.
     */
    val subsystems = SubsystemBonuses()

    /**
     * The per-level bonuses of subsystems, by race and subsystem kind. Index i of each list is the
     * i-th bonus (`subsystemBonusCaldariCore`, `subsystemBonusCaldariCore2`, ...) of that race and
     * kind, so the same index means the same bonus slot in every list.
     */
    inner class SubsystemBonuses internal constructor() {

        // Tries the names subsystemBonus{race}{kind}, then the same name with 2, 3 and so on
        // appended, and stops at the first name that is missing. For example, if Core and Core2
        // exist but Core3 does not, the list has two entries, and a Core4 after that gap is never
        // reached. The cast is unchecked, so these attributes are assumed to be Double.
        private fun bonuses(race: String, kind: String): List<Attribute<Double>> =
            generateSequence(1) { it + 1 }
                .map { index -> attributeByName["subsystemBonus$race$kind${if (index == 1) "" else index}"] }
                .takeWhile { it != null }
                .map { @Suppress("UNCHECKED_CAST") (it as Attribute<Double>) }
                .toList()

        // Empty when the data has no subsystemBonusAmarrCore. Indexing into an empty or short list
        // throws, so callers must check its size.
        val bonusAmarrCore = bonuses("Amarr", "Core")
        val bonusCaldariCore = bonuses("Caldari", "Core")
        val bonusGallenteCore = bonuses("Gallente", "Core")
        val bonusMinmatarCore = bonuses("Minmatar", "Core")
        // The defensive, offensive and propulsion lists use the same race order as the core ones:
        // Amarr, Caldari, Gallente, Minmatar.
        val bonusAmarrDefensive = bonuses("Amarr", "Defensive")
        val bonusCaldariDefensive = bonuses("Caldari", "Defensive")
        val bonusGallenteDefensive = bonuses("Gallente", "Defensive")
        val bonusMinmatarDefensive = bonuses("Minmatar", "Defensive")
        val bonusAmarrOffensive = bonuses("Amarr", "Offensive")
        val bonusCaldariOffensive = bonuses("Caldari", "Offensive")
        val bonusGallenteOffensive = bonuses("Gallente", "Offensive")
        val bonusMinmatarOffensive = bonuses("Minmatar", "Offensive")
        // Like every list here, it is built once when Attributes is constructed and does not
        // change afterwards.
        val bonusAmarrPropulsion = bonuses("Amarr", "Propulsion")
        val bonusCaldariPropulsion = bonuses("Caldari", "Propulsion")
        val bonusGallentePropulsion = bonuses("Gallente", "Propulsion")
        val bonusMinmatarPropulsion = bonuses("Minmatar", "Propulsion")

    }

}
