/*
 * Decides what ships, modules, charges, drones, implants and cargo are allowed for a seven-pilot
 * tournament with a cost budget of 150, and picks which charge to preload into weapons. Ship costs
 * come from ShipCostByName, whose names are turned into ship types through eveData. Most methods
 * run inside with(eveData), so the type predicates and groups resolve against the game data.
 * Fit-level checks build on the per-item checks: fitModulesLegality reuses isModuleLegal, and
 * isCargoItemLegal reuses the charge, implant and booster checks.
 */
package ixlavik.tournaments

import eve.data.BoosterType
import eve.data.ChargeType
import eve.data.DroneType
import eve.data.EveData
import eve.data.EveItemType
import eve.data.ImplantType
import eve.data.ModuleSlotType
import eve.data.ModuleType
import eve.data.ShipType
import eve.data.TypeGroup
import eve.data.typeid.isCombatDrone
import eve.data.typeid.isArmorMaintenanceBot
import eve.data.typeid.isEcmDrone
import eve.data.typeid.isEnergyNeutralizerDrone
import eve.data.typeid.isHullMaintenanceBot
import eve.data.typeid.isSensorDampeningDrone
import eve.data.typeid.isShieldMaintenanceBot
import eve.data.typeid.isStasisWebifyingDrone
import eve.data.typeid.isTargetPaintingDrone
import eve.data.typeid.isTrackingDisruptingDrone
import eve.data.typeid.isBastionModule
import eve.data.typeid.isCloakingDevice
import eve.data.typeid.isEcm
import eve.data.typeid.isEnergyWeapon
import eve.data.typeid.isHybridWeapon
import eve.data.typeid.isInterdictionSphereLauncher
import eve.data.typeid.isMicroJumpFieldGenerator
import eve.data.typeid.isMissileLauncher
import eve.data.typeid.isProjectileWeapon
import eve.data.typeid.isRemoteCapacitorTransmitter
import eve.data.typeid.isRemoteSensorDampener
import eve.data.typeid.isWarpDisruptionFieldGenerator
import eve.data.typeid.isWeaponDisruptor
import eve.data.typeid.isEmpireNavyFactionItem
import eve.data.typeid.isTech1Item
import eve.data.typeid.isTech2Item
import ixlavik.fitting.Fit

/**
 * Tournament rules for Anger Games 6.
 */
internal class AngerGames6Rules(eveData: EveData) : AbstractTournamentRules(
    eveData = eveData,
    totalPilots = 7,
    totalCost = 150,
    shipCosts = ShipCostByName.mapKeys { eveData.shipType(it.key) },
    packForBattleConfig = PackForBattleConfig,
) {

    // Ranks logistics cruisers as 1, logistics frigates as 2 and every other size class as 3, and
    // is passed as the ranking function to shipSizeClassLegality.
    private fun logiSizeRank(shipSizeClass: ShipSizeClass) = when (shipSizeClass) {
        ShipSizeClass.LOGI_CRUISER -> 1
        ShipSizeClass.LOGI_FRIGATE -> 2
        else -> 3
    }

    // The per-ship result list comes directly from shipSizeClassLegality, combining logiSizeRank
    // with standardLogiLegalityCheck.
    override fun compositionShipsLegality(composition: Composition): List<Boolean> = with(eveData) {
        composition.shipSizeClassLegality(::logiSizeRank, ::standardLogiLegalityCheck)
    }

    // The tech-level gate runs first, so anything that is neither Tech 1 nor Tech 2 is rejected
    // before any branch below. The when takes the first matching branch, so the rig rule only
    // applies to modules not matched earlier; a Tech 2 rig passes the gate but fails there.
    override fun isModuleLegal(moduleType: ModuleType, shipType: ShipType): Boolean = with(eveData) {
        // Tech 1 and Tech 2 only
        if (!isTech1Item(moduleType) && !isTech2Item(moduleType))
            return false
        return when {
            // Remote repairers: logistics ships only
            moduleType.isRemoteRepairer() -> shipType.isLogistics()
            // These four electronic-warfare and remote-capacitor types are judged by helpers that
            // also take the ship type.
            moduleType.isRemoteCapacitorTransmitter() -> isRemoteCapacitorTransmitterLegal(shipType)
            moduleType.isEcm() -> isEcmLegal(moduleType, shipType)
            moduleType.isWeaponDisruptor() -> isWeaponDisruptorLegal(moduleType, shipType)
            moduleType.isRemoteSensorDampener() -> isRemoteSensorDampenerLegal(moduleType, shipType)
            // No micro jump field generators
            moduleType.isMicroJumpFieldGenerator() -> false
            // No bastion
            moduleType.isBastionModule() -> false
            // No cloaks
            moduleType.isCloakingDevice() -> false
            // Rigs: Tech 1 only
            moduleType.slotType == ModuleSlotType.RIG -> isTech1Item(moduleType)
            else -> true
        }
    }

    // A module is judged twice: alone through isModuleLegal, and by how many modules of its group
    // are fitted. The two results are combined with and.
    override fun fitModulesLegality(moduleTypes: List<ModuleType>, shipType: ShipType): List<Boolean> = with(eveData) {
        val regularLegality = moduleTypes.map { isModuleLegal(it, shipType) }
        // Maximum number of modules of each group that may be fit
        fun groupLimit(group: TypeGroup): Int = when {
            // On a battleship the plate and extender lines allow one armor plate and two shield
            // extenders, while other hulls get no limit from them. Remote capacitor transmitters,
            // ancillary shield boosters and warp disruption field generators are capped at one on
            // every hull.
            group == groups.armorPlate -> if (shipType.isBattleship()) 1 else Int.MAX_VALUE
            group == groups.shieldExtender -> if (shipType.isBattleship()) 2 else Int.MAX_VALUE
            group == groups.remoteCapacitorTransmitter -> 1
            group == groups.ancillaryShieldBooster -> 1
            group == groups.warpDisruptFieldGenerator -> 1
            else -> Int.MAX_VALUE
        }
        // Modules are grouped by their type group. For non-battleships the extra rule always
        // passes, and battleships also go through standardBattleshipBufferTankCheck with the group
        // and its counts.
        val legalityByGroup = moduleTypes.modulesLegalityByKind(
            kindMapper = { it.group },
            groupLimit = ::groupLimit,
            additionRules = { group, countByGroup ->
                if (!shipType.isBattleship()) true
                else standardBattleshipBufferTankCheck(group, countByGroup)
            },
        )
        return regularLegality.and(legalityByGroup)
    }

    // With no charge loaded, warp disruption field generators and interdiction sphere launchers
    // are illegal. Other modules pass the possibly null charge on to the one-argument
    // isChargeLegal.
    override fun isChargeLegal(moduleType: ModuleType, chargeType: ChargeType?): Boolean = with(eveData) {
        return when {
            // WDFG: Focused only
            moduleType.isWarpDisruptionFieldGenerator() ->
                chargeType != null && chargeType.isFocusedWarpScramblingScript

            // ISL: Stasis Webification Probe only
            moduleType.isInterdictionSphereLauncher() ->
                chargeType != null && chargeType.isStasisWebificationProbe

            // Everything else: use standard charge legality
            else -> isChargeLegal(chargeType)
        }
    }

    // The Gecko name check comes first, so it is banned whatever category it falls into. Sentries
    // are tested before combat drones, so a sentry that also counts as a combat drone gets the
    // Tech 1 only rule. Utility drones are allowed at any tech level, and unmatched drones are
    // rejected.
    override fun isDroneLegal(droneType: DroneType): Boolean = with(eveData) {
        when {
            // Gecko: banned
            droneType.name == "Gecko" -> false

            // Sentries: Tech 1 only
            droneType.isSentry(eveData) -> isTech1Item(droneType)

            // Combat drones: Tech 1 + Empire Navy Faction only
            droneType.isCombatDrone() ->
                isTech1Item(droneType) || isEmpireNavyFactionItem(droneType)

            // Maintenance bots: Tech 1 only
            droneType.isShieldMaintenanceBot() || droneType.isArmorMaintenanceBot()
                    || droneType.isHullMaintenanceBot() -> isTech1Item(droneType)

            // Utility drones
            droneType.isStasisWebifyingDrone() || droneType.isTargetPaintingDrone()
                    || droneType.isEnergyNeutralizerDrone() || droneType.isEcmDrone()
                    || droneType.isSensorDampeningDrone() || droneType.isTrackingDisruptingDrone() ->
                true

            else -> false
        }
    }

    // Only implants for which is123Implant holds are allowed.
    override fun isImplantLegal(implantType: ImplantType): Boolean =
        implantType.is123Implant

    // Cargo containers are rejected before the type checks. Charges, implants and boosters carried
    // as cargo must pass the same tests as when fitted, and any other item is allowed.
    override fun isCargoItemLegal(itemType: EveItemType): Boolean = with(eveData) {
        when {
            itemType.isCargoContainer() -> false
            itemType is ChargeType -> isChargeLegal(itemType)
            itemType is ImplantType -> isImplantLegal(itemType)
            itemType is BoosterType -> isBoosterLegal(itemType)
            else -> true
        }
    }

    // The first value tells whether this kind of module gets a preloaded charge. The second is the
    // chosen charge and can be null, for example when no focused script is in charges. Modules
    // other than weapons and warp disruption field generators leave through the early return with
    // (false, null).
    override fun preloadedCharge(
        fit: Fit,
        moduleType: ModuleType,
        charges: Collection<ChargeType>
    ): Pair<Boolean, ChargeType?> = with(eveData) {
        val chargeType = when {
            moduleType.isEnergyWeapon() -> forEnergyTurret(fit.ship.type, charges)
            moduleType.isHybridWeapon() -> forHybridTurret(fit.ship.type, charges)
            moduleType.isProjectileWeapon() -> forProjectileTurret(charges)
            moduleType.isMissileLauncher() -> forMissileLauncher(fit, moduleType, charges)
            moduleType.isWarpDisruptionFieldGenerator() -> charges.find { it.isFocusedWarpScramblingScript }
            else -> return Pair(false, null)
        }
        return Pair(true, chargeType)
    }
}
