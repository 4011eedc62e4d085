package ixlavik.tournaments

import eve.data.BoosterType
import eve.data.ChargeType
import eve.data.DroneType
import eve.data.EveData
import eve.data.EveItemType
import eve.data.ImplantType
import eve.data.ModuleType
import eve.data.ShipType
import eve.data.TypeGroup
import eve.data.typeid.isEmpireNavyFactionItem
import eve.data.typeid.isInterdictionSphereLauncher
import eve.data.typeid.isTech1Item
import eve.data.typeid.isTech2Item
import ixlavik.fitting.Fit
import ixlavik.ui.fiteditor.PackForBattleConfiguration

/**
 * What most tournaments' rules share: a pilot count, a points budget with a cost for each legal
 * ship, and the usual limits that each tournament's rules pick from.
 */
abstract class AbstractTournamentRules(
    protected val eveData: EveData,
    totalPilots: Int,
    totalCost: Int,
    private val shipCosts: Map<ShipType, Int>,
    private val packForBattleConfig: PackForBattleConfiguration,
) : TournamentRules {

    override val maxCompositionSize = totalPilots

    override val maxCompositionCost = totalCost

    override fun isShipLegal(shipType: ShipType) = shipType in shipCosts

    /**
     * An empty slot, or a ship type with no cost, counts 0; for example, [frigate costing 5, null]
     * gives [5, 0].
     */
    override fun shipsCost(composition: Composition) = composition.ships.map { ship -> ship?.let { shipCosts[it.shipType] } ?: 0 }

    /**
     * A ship type that is not legal adds nothing to the cost.
     */
    override fun marginalShipCost(composition: Composition, additionalShipType: ShipType) = shipCosts[additionalShipType] ?: 0

    override fun packForBattleConfiguration(shipType: ShipType) = packForBattleConfig

    /**
     * Judges the active ships in the order of [sizeRank] (then by slot), each by [check] given how many
     * ships of each size class were judged legal before it. Illegal ships, and ships past the
     * composition's maximum size, are illegal; inactive ships are judged only on their own.
     */
    protected fun Composition.shipSizeClassLegality(
        sizeRank: (ShipSizeClass) -> Int,
        check: (ShipSizeClass, countByClass: Map<ShipSizeClass, Int>) -> Boolean,
    ): List<Boolean> {
        // To start with, empty slots are legal, and a ship is legal only if it is within the
        // maximum size and its type is legal.
        val legality = ships.mapIndexed { index, ship ->
            ship == null || (index < maxCompositionSize && isShipLegal(ship.shipType))
        }.toMutableList()
        val countByClass = mutableMapOf<ShipSizeClass, Int>()
        // Only legal, active ships are judged against their size class; sortedBy is stable, so
        // ships of equal rank keep slot order.
        ships.withIndex()
            .filter { (index, ship) -> legality[index] && (ship != null) && ship.active }
            .sortedBy { (_, ship) -> ship!!.shipType.sizeClass?.let(sizeRank) ?: Int.MAX_VALUE }
            .forEach { (index, ship) ->
                val sizeClass = ship!!.shipType.sizeClass ?: return@forEach
                legality[index] = check(sizeClass, countByClass)
                // Only ships judged legal count toward later checks, so an illegal logi does not
                // block the ones after it.
                if (legality[index])
                    countByClass[sizeClass] = (countByClass[sizeClass] ?: 0) + 1
            }
        return legality
    }

    /**
     * One logistics cruiser, or up to two logistics frigates.
     */
    protected fun standardLogiLegalityCheck(shipSizeClass: ShipSizeClass, countByClass: Map<ShipSizeClass, Int>): Boolean {
        val logiCruisers = countByClass[ShipSizeClass.LOGI_CRUISER] ?: 0
        val logiFrigates = countByClass[ShipSizeClass.LOGI_FRIGATE] ?: 0
        return when (shipSizeClass) {
            // For example, after one logi frigate a second logi frigate is legal, but a logi
            // cruiser is not.
            ShipSizeClass.LOGI_CRUISER -> logiCruisers + logiFrigates == 0
            ShipSizeClass.LOGI_FRIGATE -> logiCruisers == 0 && logiFrigates < 2
            else -> true
        }
    }

    /**
     * Logistics ships only.
     */
    protected fun isRemoteCapacitorTransmitterLegal(shipType: ShipType) = shipType.isLogistics()

    protected fun isEcmLegal(moduleType: ModuleType, shipType: ShipType) = isEwarLegal(moduleType, shipType)

    protected fun isWeaponDisruptorLegal(moduleType: ModuleType, shipType: ShipType) = isEwarLegal(moduleType, shipType)

    protected fun isRemoteSensorDampenerLegal(moduleType: ModuleType, shipType: ShipType) = isEwarLegal(moduleType, shipType)

    /**
     * Tech 1 on any hull; better ones only on a hull whose bonuses apply to the module (to its group,
     * or through a skill it requires).
     */
    private fun isEwarLegal(moduleType: ModuleType, shipType: ShipType) =
        eveData.isTech1Item(moduleType) || shipType.effects.any { effect ->
            effect.modifiers.any {
                (it.groupId == moduleType.group.id) || (it.skillTypeId?.let(moduleType::requiresSkill) == true)
            }
        }

    /**
     * Whether each module is legal by the number of modules of its kind before it: at most
     * [groupLimit] of a kind, and each one by [additionRules] given the counts of the legal
     * modules before it.
     */
    protected fun <K> List<ModuleType>.modulesLegalityByKind(
        kindMapper: (ModuleType) -> K,
        groupLimit: (K) -> Int,
        additionRules: (K, countByKind: Map<K, Int>) -> Boolean,
    ): List<Boolean> {
        val countByKind = mutableMapOf<K, Int>()
        // For example, with a limit of 2, three modules of one kind give true, true, false, and
        // illegal modules never add to the count.
        return map {
            val kind = kindMapper(it)
            val count = countByKind[kind] ?: 0
            val legal = (count < groupLimit(kind)) && additionRules(kind, countByKind)
            if (legal)
                countByKind[kind] = count + 1
            legal
        }
    }

    /**
     * A battleship buffer-tanks with armor plates or with shield extenders, not both.
     */
    protected fun standardBattleshipBufferTankCheck(group: TypeGroup, countByGroup: Map<TypeGroup, Int>) = with(eveData.groups) {
        when (group) {
            armorPlate -> (countByGroup[shieldExtender] ?: 0) == 0
            shieldExtender -> (countByGroup[armorPlate] ?: 0) == 0
            else -> true
        }
    }

    /**
     * The result is as long as the shorter list.
     */
    protected fun List<Boolean>.and(other: List<Boolean>) = zip(other) { a, b -> a && b }

    /**
     * Tech 1, Tech 2 and empire navy charges; no charge is legal too.
     */
    protected fun isChargeLegal(chargeType: ChargeType?) = with(eveData) {
        (chargeType == null) || isTech1Item(chargeType) || isTech2Item(chargeType) || isEmpireNavyFactionItem(chargeType)
    }

    /**
     * No boosters.
     */
    override fun isBoosterLegal(boosterType: BoosterType) = false

    // The charges preloaded into weapons: the most damaging Tech 1 one
    protected fun forEnergyTurret(shipType: ShipType, charges: Collection<ChargeType>) = mostDamagingTech1Charge(charges)

    protected fun forHybridTurret(shipType: ShipType, charges: Collection<ChargeType>) = mostDamagingTech1Charge(charges)

    protected fun forProjectileTurret(charges: Collection<ChargeType>) = mostDamagingTech1Charge(charges)

    protected fun forMissileLauncher(fit: Fit, moduleType: ModuleType, charges: Collection<ChargeType>) =
        mostDamagingTech1Charge(charges.filter(moduleType::canLoad))

    private fun mostDamagingTech1Charge(charges: Collection<ChargeType>) = with(eveData.attributes) {
        // Null when no charge is Tech 1; the damage is the sum of the four damage types, and on a
        // tie the first charge wins.
        charges.filter { eveData.isTech1Item(it) }.maxByOrNull { charge ->
            listOf(emDamage, thermalDamage, kineticDamage, explosiveDamage).sumOf { charge.attributeValue(it) }
        }
    }

    protected fun ModuleType.isRemoteRepairer() =
        hasEffect("remoteArmorRepair") || hasEffect("remoteShieldBoost") || hasEffect("remoteHullRepair")

    protected fun DroneType.isSentry(eveData: EveData) = marketGroup?.name == "Sentry Drones"

    /**
     * This matches by group name only.
     */
    protected fun EveItemType.isCargoContainer() = group.name.endsWith("Container")

    /**
     * A script that warp disrupt field generators load and that stops microwarpdrives.
     */
    protected val ChargeType.isFocusedWarpScramblingScript: Boolean
        get() = hasEffect("warpScrambleBlockMWD") && isLoadedBy { it.group == eveData.groups.warpDisruptFieldGenerator }

    /**
     * A probe that interdiction sphere launchers load and that webs.
     */
    protected val ChargeType.isStasisWebificationProbe: Boolean
        get() = hasEffect("remoteWebifier") && isLoadedBy { with(eveData) { it.isInterdictionSphereLauncher() } }

    private fun ChargeType.isLoadedBy(moduleFilter: (ModuleType) -> Boolean) =
        eveData.moduleTypes.any { moduleFilter(it) && it.canLoad(this) }

    /**
     * An implant of slots 1 to 3.
     */
    protected val ImplantType.is123Implant: Boolean
        get() = slot in 1..3

}
