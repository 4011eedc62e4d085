/*
 * Models a ship fit in the fitting engine and derives the figures shown for it: resources,
 * defenses, capacitor, firepower, propulsion and targeting. A Fit holds its items in Compose state
 * lists and fields, and lists them by role for the engine: all dogma items, located items, owned
 * items and pilot items. The engine's modifier indexing walks these lists. The figures are
 * getters, not stored values, so each read goes back through the ship's or the items' current
 * attribute properties. A hidden auxiliary fit, marked by auxiliaryFitOf, holds the lone module
 * and drone effects acting on another fit and reads that fit's skill set.
 */
package ixlavik.fitting

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import eve.data.Attribute
import eve.data.DamageType
import eve.data.ModuleSlotType
import eve.data.SensorType
import eve.data.ShipType
import eve.data.SubsystemType
import eve.data.TacticalModeType
import eve.data.utils.ValueByEnum
import eve.data.utils.valueByEnum
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * How many times less damage a resonance lets through.
 */
fun resistFactor(resonance: Double) = 1 / resonance


/**
 * An amount the ship has ([totalProperty]) and the part of it its items use.
 */
@Stable
class Resource<T : Number> internal constructor(
    private val totalPropertyOf: () -> AttributeProperty<T>,
    private val usedBy: () -> Double,
) {

    /**
     * The property is looked up through the lambda on each read rather than held.
     */
    val totalProperty: AttributeProperty<T> get() = totalPropertyOf()

    val total: T get() = totalProperty.value

    val used: Double get() = usedBy()

    /**
     * Can go negative when more is used than the ship has; for example, a total of 300 with 320
     * used gives -20.
     */
    val available: Double get() = total.toDouble() - used

}


/**
 * A ship with what is fitted to it and what acts on it, and the values the engine computes for it.
 */
@Stable
class Fit internal constructor(
    internal val engine: FittingEngine,
    shipType: ShipType,
    skillSet: SkillSet,
    /**
     * Set on the hidden fit that hosts the module and drone effects acting on another fit: that fit.
     */
    val auxiliaryFitOf: Fit?,
) {

    /**
     * Used only in toString here.
     */
    private val id = engine.nextFitId()
    private val attributes = engine.eveData.attributes

    val ship = Ship(this, shipType)

    val character = Character(this)

    private var ownSkillSet by mutableStateOf(skillSet)

    /**
     * An auxiliary fit always reports the skill set of the fit it serves; a value set on it goes
     * to ownSkillSet, but reads still return the host's skill set.
     */
    var skillSet: SkillSet
        get() = auxiliaryFitOf?.skillSet ?: ownSkillSet
        internal set(value) {
            ownSkillSet = value
        }

    /**
     * One Skill per skill type in the data, created on first use, which is the first dogmaItems
     * call at the latest.
     */
    internal val skills by lazy { engine.eveData.skillTypes.map { Skill(this, it) } }

    val modules = Modules()
    val drones = Drones()
    val cargohold = Cargohold()
    val implants = Implants()
    val boosters = Boosters()

    /**
     * May hold fewer kinds than exist; init leaves out kinds for which no subsystem type is found.
     */
    internal var subsystems: Map<SubsystemType.Kind, Subsystem> by mutableStateOf(emptyMap())

    /**
     * The subsystems, for ships that use them.
     */
    val subsystemByKind: ValueByEnum<SubsystemType.Kind, Subsystem>?
        get() = subsystems.takeIf { it.size == SubsystemType.Kind.entries.size }
            ?.let { ValueByEnum(SubsystemType.Kind.entries.associateWith(it::getValue)) }

    /**
     * Returns the same as subsystemByKind: null for ships without subsystems, and null whenever
     * any kind is missing from the map.
     */
    val requiredSubsystemByKind: ValueByEnum<SubsystemType.Kind, Subsystem>? get() = subsystemByKind

    /**
     * Set in init to the defense mode for ships that have tactical modes; null otherwise.
     */
    var tacticalMode: TacticalMode? by mutableStateOf(null)
        internal set

    // Each change makes a new list
    var commandEffects: List<RemoteEffect> by mutableStateOf(emptyList())
        internal set
    var hostileEffects: List<RemoteEffect> by mutableStateOf(emptyList())
        internal set
    var friendlyEffects: List<RemoteEffect> by mutableStateOf(emptyList())
        internal set

    /**
     * A new list on each read: the command effects, then the hostile effects, then the friendly
     * effects.
     */
    internal val remoteEffects: List<RemoteEffect> get() = commandEffects + hostileEffects + friendlyEffects

    internal var auxiliaryFit: Fit? by mutableStateOf(null)
    /**
     * These lists are filled on the auxiliary fit, and the fit it serves reads them through
     * moduleEffects and droneEffects.
     */
    internal val effectModules = mutableStateListOf<Module>()
    internal val effectDrones = mutableStateListOf<DroneGroup>()

    /**
     * The lone modules acting on this fit (their fit is the auxiliary one).
     */
    val moduleEffects: List<Module> get() = auxiliaryFit?.effectModules ?: emptyList()

    /**
     * Empty while the fit has no auxiliary fit.
     */
    val droneEffects: List<DroneGroup> get() = auxiliaryFit?.effectDrones ?: emptyList()

    val fitting = Fitting()
    val defenses = Defenses()
    val capacitor = Capacitor()
    val firepower = Firepower()
    val propulsion = Propulsion()
    val targeting = Targeting()

    /**
     * On an auxiliary fit, this includes the lone effect modules, so they count as located and
     * owned items there.
     */
    private val allModules: List<Module> get() = modules.all + effectModules

    /**
     * indexLocalModifiers clears and walks this list. Subsystems are added once here, because
     * ownedItems and pilotItems leave them out.
     */
    internal fun dogmaItems(): List<DogmaItem> = buildList {
        add(ship)
        add(character)
        addAll(skills)
        tacticalMode?.let(::add)
        addAll(subsystems.values)
        addAll(ownedItems())
        addAll(pilotItems())
    }

    /**
     * The items fitted to the ship: modules, their charges and subsystems.
     */
    internal fun locatedItems(): List<DogmaItem> = buildList {
        for (module in allModules) {
            add(module)
            // Each module is followed by its loaded charge, if it has one.
            module.loadedCharge?.let(::add)
        }
        addAll(subsystems.values)
    }

    /**
     * The items the pilot owns: modules, their charges and drones.
     */
    internal fun ownedItems(): List<DogmaItem> = buildList {
        for (module in allModules) {
            add(module)
            module.loadedCharge?.let(::add)
        }
        addAll(drones.fitted)
        // The drones of drone effects count as owned along with the fitted drone groups.
        addAll(effectDrones)
    }

    /**
     * Implants first, then boosters.
     */
    internal fun pilotItems(): List<DogmaItem> = implants.fitted + boosters.fitted

    /**
     * The hit points per second that the active [module]s and drones of the friendly effects (and
     * module and drone effects) acting on the fit repair.
     */
    private fun remoteRepairs(module: (Module) -> AttributeProperty<Double>?, drone: (DroneGroup) -> Double?) =
        (friendlyEffects.filter { it.enabled }.map { it.affectingModules to it.affectingDrones } + (moduleEffects to droneEffects))
            .sumOf { (modules, drones) ->
                modules.sumOf { it.repairedPerSecond(module(it)) } + drones.filter { it.isActive }.sumOf { drone(it) ?: 0.0 }
            }

    inner class Modules internal constructor() {

        /**
         * One state list per slot type; a null entry is an empty slot.
         */
        private val racks = ModuleSlotType.entries.associateWith { mutableStateListOf<Module?>() }

        internal fun rack(slotType: ModuleSlotType) = racks.getValue(slotType)

        /**
         * The modules of each rack, in the order of ModuleSlotType's entries, with the empty slots
         * skipped.
         */
        val all: List<Module> get() = racks.values.flatMap { it.filterNotNull() }

        /**
         * The rack's slots, null for empty ones.
         */
        fun inRack(slotType: ModuleSlotType): List<Module?> = racks.getValue(slotType)

        /**
         * An index past the end of the rack gives null, the same as an empty slot.
         */
        fun inSlot(slotType: ModuleSlotType, slotIndex: Int): Module? = racks.getValue(slotType).getOrNull(slotIndex)

    }

    inner class Drones internal constructor() {

        internal val groups = mutableStateListOf<DroneGroup>()

        val fitted: List<DroneGroup> get() = groups

        val active: List<DroneGroup> get() = groups.filter { it.isActive }

        /**
         * Only active drones use bandwidth; for example, an active group of 5 drones using 10 each
         * uses 50.
         */
        val bandwidth = Resource({ ship.property(attributes.droneBandwidth) }) { active.sumOf { it.type.bandwidthUsed * it.size } }

        /**
         * Every drone group fills the drone bay, active or not, by its volume times its size.
         */
        val capacity = Resource({ ship.property(attributes.droneCapacity) }) { groups.sumOf { it.type.volume * it.size } }

        /**
         * The total is the character's maximum number of active drones; the used amount counts the
         * drones in active groups.
         */
        val activeCount = Resource({ character.maxActiveDrones }) { active.sumOf { it.size }.toDouble() }

        val controlRange: AttributeProperty<Double> get() = character.droneControlRange

    }

    inner class Cargohold internal constructor() {

        internal val items = mutableStateListOf<CargoItem>()

        val contents: List<CargoItem> get() = items

        val capacity: AttributeProperty<Double> get() = ship.property(attributes.capacity)

        val volumeUsed: Double get() = items.sumOf { it.volume }

    }

    inner class Implants internal constructor() {

        internal val list = mutableStateListOf<Implant>()

        /**
         * By slot.
         */
        val fitted: List<Implant> get() = list

        /**
         * Finds the first implant whose slot matches, or null when the slot is empty.
         */
        fun inSlot(slot: Int): Implant? = list.find { it.slot == slot }

    }

    inner class Boosters internal constructor() {

        internal val list = mutableStateListOf<Booster>()

        /**
         * By slot.
         */
        val fitted: List<Booster> get() = list

        fun inSlot(slot: Int): Booster? = list.find { it.slot == slot }

    }

    inner class Fitting internal constructor() {

        /**
         * Only online modules use CPU; a module with no CPU need counts as 0.
         */
        val cpu = Resource({ ship.property(attributes.cpuOutput) }) {
            modules.all.filter { it.isOnline }.sumOf { it.cpuNeed?.value ?: 0.0 }
        }

        val power = Resource({ ship.property(attributes.powerOutput) }) {
            modules.all.filter { it.isOnline }.sumOf { it.powerNeed?.value ?: 0.0 }
        }

        /**
         * Calibration is used by every fitted module, whether online or not.
         */
        val calibration = Resource({ ship.property(attributes.upgradeCapacity) }) {
            modules.all.sumOf { it.calibrationNeed?.value ?: 0.0 }
        }

        /**
         * One hardpoint is used by each module whose type has the turretFitted effect; launchers
         * below work the same way with launcherFitted.
         */
        val turretHardpoints = Resource({ ship.property(attributes.turretSlotsLeft) }) {
            modules.all.count { it.type.hasEffect("turretFitted") }.toDouble()
        }

        val launcherHardpoints = Resource({ ship.property(attributes.launcherSlotsLeft) }) {
            modules.all.count { it.type.hasEffect("launcherFitted") }.toDouble()
        }

        val slots = Slots()

    }

    inner class Slots internal constructor() {

        /**
         * The slots used are the non-null entries of the rack; the total is the ship's slot-count
         * attribute.
         */
        private fun slots(slotType: ModuleSlotType, attribute: Attribute<Int>) =
            Resource({ ship.property(attribute) }) { modules.inRack(slotType).count { it != null }.toDouble() }

        val high = slots(ModuleSlotType.HIGH, attributes.hiSlots)
        val medium = slots(ModuleSlotType.MEDIUM, attributes.medSlots)
        val low = slots(ModuleSlotType.LOW, attributes.lowSlots)
        val rig = slots(ModuleSlotType.RIG, attributes.rigSlots)

        operator fun get(slotType: ModuleSlotType) = when (slotType) {
            ModuleSlotType.HIGH -> high
            ModuleSlotType.MEDIUM -> medium
            ModuleSlotType.LOW -> low
            ModuleSlotType.RIG -> rig
        }

    }

    /**
     * A layer of the ship's defenses, against damage of all types in equal parts.
     */
    open inner class Defense internal constructor(
        val name: String,
        private val hpAttribute: Attribute<Double>,
        private val resonanceAttributes: List<Attribute<Double>>,
        private val repairAmount: (Module) -> AttributeProperty<Double>?,
        private val droneRepairs: (DroneGroup) -> Double?,
    ) {

        val hp: AttributeProperty<Double> get() = ship.property(hpAttribute)

        /**
         * The fraction of each type of damage that gets through.
         */
        val resonances: ValueByEnum<DamageType, AttributeProperty<Double>>
            get() = valueByEnum { ship.property(resonanceAttributes[it.ordinal]) }

        /**
         * Takes the plain average of the resonances, then its inverse. For example, resonances of
         * 1.0, 0.5, 0.5 and 0.0 average 0.5, which gives a factor of 2, so 1000 hp counts as 2000
         * ehp.
         */
        val resistFactor: Double get() = resistFactor(resonances.values.map { it.value }.average())

        fun toEhp(hp: Double) = hp * resistFactor

        val ehp: Double get() = toEhp(hp.value)

        /**
         * Per second, by the fit's own active repairers.
         */
        val hpRepairedLocally: Double
            get() = modules.all.filter { !it.isProjectable }.sumOf { it.repairedPerSecond(repairAmount(it)) }

        /**
         * Counts only modules that are not projectable, each with the amount that repairAmount
         * picks for this layer.
         */
        val ehpRepairedLocally: Double get() = toEhp(hpRepairedLocally)

        /**
         * Per second, by the friendly effects and module and drone effects acting on the fit.
         */
        val hpRepairedByRemoteEffects: Double get() = remoteRepairs(repairAmount, droneRepairs)

        val ehpRepairedByRemoteEffects: Double get() = toEhp(hpRepairedByRemoteEffects)

    }

    /**
     * resonances indexes these lists by DamageType ordinal, so their order (EM, thermal, kinetic,
     * explosive) must match the order of DamageType's entries; this holds for armor and structure
     * too.
     */
    inner class Shield internal constructor() : Defense(
        "Shield", attributes.shieldHp,
        with(attributes) { listOf(shieldEmDamageResonance, shieldThermalDamageResonance, shieldKineticDamageResonance, shieldExplosiveDamageResonance) },
        Module::shieldHpBoosted, DroneGroup::shieldHpBoostedPerSecond
    ) {

        /**
         * In milliseconds.
         */
        val rechargeTime: AttributeProperty<Double> get() = ship.property(attributes.shieldRechargeRate)

        /**
         * The shield's regeneration at its fastest (at a quarter of the shield).
         */
        val peakRegenHpPerSecond: Double get() = 2.5 * hp.value / (rechargeTime.value / 1000)

        // peakRegenHpPerSecond is 2.5 times the hp over the recharge time in seconds; for example,
        // 1000 hp with a 500000 ms recharge gives 2.5 * 1000 / 500 = 5 hp per second.
        val peakRegenEhpPerSecond: Double get() = toEhp(peakRegenHpPerSecond)

    }

    inner class Defenses internal constructor() {

        val shield = Shield()

        val armor = Defense(
            "Armor", attributes.armorHp,
            with(attributes) { listOf(armorEmDamageResonance, armorThermalDamageResonance, armorKineticDamageResonance, armorExplosiveDamageResonance) },
            Module::armorHpRepaired, DroneGroup::armorHpRepairedPerSecond
        )

        val structure = Defense(
            "Structure", attributes.structureHp,
            with(attributes) { listOf(emDamageResonance, thermalDamageResonance, kineticDamageResonance, explosiveDamageResonance) },
            Module::structureHpRepaired, DroneGroup::structureHpRepairedPerSecond
        )

        /**
         * The sum of raw hp. The ehp below converts each layer with its own resist factor before
         * adding.
         */
        val hp: Double get() = shield.hp.value + armor.hp.value + structure.hp.value

        val ehp: Double get() = shield.ehp + armor.ehp + structure.ehp

    }

    inner class Capacitor internal constructor() {

        val capacity: AttributeProperty<Double> get() = ship.property(attributes.capacitorCapacity)

        /**
         * In milliseconds.
         */
        val rechargeTime: AttributeProperty<Double> get() = ship.property(attributes.rechargeRate)

        /**
         * Converts the recharge time from milliseconds to seconds, for the rate formulas that
         * follow.
         */
        private val rechargeSeconds get() = rechargeTime.value / 1000

        /**
         * The recharge rate at its fastest (at a quarter of the capacitor), per second.
         */
        val peakRechargeRate: Double get() = 2.5 * capacity.value / rechargeSeconds

        /**
         * Per second: what the active modules use and the hostile neutralizers take, less what the
         * friendly capacitor transmitters give.
         */
        val drainPerSecond: Double
            get() {
                // The lone module and drone effects are counted in both lists: here by what they
                // neutralize, and in the friendly list by what they transfer.
                val hostile = hostileEffects.filter { it.enabled }.map { it.affectingModules to it.affectingDrones } + (moduleEffects to droneEffects)
                val friendly = friendlyEffects.filter { it.enabled }.flatMap { it.affectingModules } + moduleEffects
                // The result can be negative when transfers outweigh use; stableLevel then reports
                // a full capacitor.
                return modules.all.filter { it.isActive }.sumOf { it.capacitorNeedPerSecond ?: 0.0 } +
                        hostile.sumOf { (modules, drones) ->
                            modules.filter { it.isActive }.sumOf { it.energyNeutralizedPerSecond ?: 0.0 } +
                                    drones.filter { it.isActive }.sumOf { it.energyNeutralizedPerSecond ?: 0.0 }
                        } -
                        friendly.sumOf { it.repairedPerSecond(it.energyTransferred) }
            }

        /**
         * The level (a fraction of the capacity) it stays at; null if it runs out.
         */
        val stableLevel: Double?
            get() {
                val drain = drainPerSecond
                // With no net drain, the capacitor stays full.
                if (drain <= 0) return 1.0
                // The recharge at level x is 10 * capacity / rechargeTime * (sqrt(x) - x)
                val k = 1 - 4 * drain * rechargeSeconds / (10 * capacity.value)
                // Setting the recharge equal to the drain d with s = sqrt(x) gives s² - s +
                // dT/(10C) = 0; a negative k means d is above the peak of 2.5C/T, so no level
                // balances it.
                if (k < 0) return null
                // The larger root is taken, a level of at least a quarter. For example, C = 1000,
                // T = 250 s and d = 2 give k = 0.8 and s ≈ 0.947, so the level is about 0.897.
                return ((1 + sqrt(k)) / 2).pow(2)
            }

        /**
         * The seconds until it runs out; null if it is stable.
         */
        val timeUntilEmpty: Double?
            get() {
                // Only an unstable capacitor runs out, and then the drain is above the recharge at
                // every level, so the loop below always ends.
                if (stableLevel != null) return null
                val capacity = capacity.value
                val drain = drainPerSecond
                var level = capacity
                var seconds = 0.0
                // Steps one second at a time from full, adding the recharge at the current level
                // and taking away the drain, so the result is a whole number of seconds.
                while (level > 0) {
                    val fraction = level / capacity
                    level += 10 * capacity / rechargeSeconds * (sqrt(fraction) - fraction) - drain
                    seconds += 1
                }
                return seconds
            }

    }

    inner class Firepower internal constructor() {

        /**
         * Sums every fitted module's dps with no state filter here; the active drones' dps is
         * added separately.
         */
        val weaponDps: Double get() = modules.all.sumOf { it.dps }

        val droneDps: Double get() = drones.active.sumOf { it.totalDps ?: 0.0 }

        val dps: Double get() = weaponDps + droneDps

        /**
         * Active modules' volleys, plus each active drone group's volley times its size; a drone
         * without a volley counts as 0.
         */
        val volleyDamage: Double
            get() = modules.all.filter { it.isActive }.sumOf { it.volleyDamage } +
                    drones.active.sumOf { (it.volleyDamage ?: 0.0) * it.size }

    }

    inner class Propulsion internal constructor() {

        val maxVelocity: AttributeProperty<Double> get() = ship.property(attributes.maxVelocity)

        /**
         * The speed the ship reaches: its maximum velocity.
         */
        val speedLimit: AttributeProperty<Double> get() = maxVelocity

        val mass: AttributeProperty<Double> get() = ship.property(attributes.mass)

        /**
         * alignTime below is -ln(0.25) ≈ 1.386 times this modifier times the mass, over one
         * million; for example, 3 and 1,000,000 give about 4.16 seconds.
         */
        val inertiaModifier: AttributeProperty<Double> get() = ship.property(attributes.agility)

        /**
         * The seconds to reach 75% of the maximum velocity, when the ship can warp.
         */
        val alignTime: Double get() = -ln(0.25) * inertiaModifier.value * mass.value / 1_000_000

        /**
         * In AU per second.
         */
        val warpSpeed: AttributeProperty<Double>?
            get() {
                @Suppress("UNCHECKED_CAST")
                val attribute = attributes.byName("warpSpeedMultiplier") as Attribute<Double>? ?: return null
                return ship.propertyOrNull(attribute)
            }

        val signatureRadius: AttributeProperty<Double> get() = ship.signatureRadius

        /**
         * The warp scramble strength acting on the ship; it cannot warp when positive.
         */
        val warpScrambleStatus: AttributeProperty<Double> get() = ship.property(attributes.warpScrambleStatus)

    }

    inner class Targeting internal constructor() {

        val targetingRange: AttributeProperty<Double> get() = ship.property(attributes.targetingRange)

        val maxLockedTargets: AttributeProperty<Int> get() = ship.property(attributes.maxLockedTargets)

        val scanResolution: AttributeProperty<Double> get() = ship.property(attributes.scanResolution)

        val sensors = Sensors()

    }

    /**
     * The ship's sensors: the sensor type it is strongest in.
     */
    inner class Sensors internal constructor() {

        /**
         * The map is rebuilt on each read. Its order (radar, magnetometric, gravimetric, ladar)
         * decides ties in type, since maxBy returns the first greatest entry.
         */
        private val strengthAttributes
            get() = with(attributes) {
                mapOf(
                    SensorType.RADAR to scanRadarStrength, SensorType.MAGNETOMETRIC to scanMagnetometricStrength,
                    SensorType.GRAVIMETRIC to scanGravimetricStrength, SensorType.LADAR to scanLadarStrength,
                )
            }

        val type: SensorType get() = strengthAttributes.maxBy { ship.property(it.value).value }.key

        val strength: AttributeProperty<Double> get() = ship.property(strengthAttributes.getValue(type))

    }

    /**
     * Runs after every property initializer above, so the state behind subsystems and tacticalMode
     * exists when it is written. Auxiliary fits get neither.
     */
    init {
        if (auxiliaryFitOf == null) {
            engine.eveData.subsystemTypesOrNull(shipType)?.let { typesByKind ->
                subsystems = SubsystemType.Kind.entries
                    .mapNotNull { kind -> typesByKind[kind].firstOrNull()?.let { kind to Subsystem(this, attributes, it) } }
                    .toMap()
            }
            tacticalMode = engine.eveData.tacticalModeTypesOrNull(shipType)
                ?.let { TacticalMode(this, it[TacticalModeType.Kind.DEFENSE]) }
        }
    }

    override fun toString() = "Fit #$id (${ship.type.name})"

}
