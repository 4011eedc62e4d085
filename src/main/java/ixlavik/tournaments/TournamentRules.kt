/*
 * Declares the checks a tournament applies to compositions and fits: which ships, modules,
 * charges, drones, implants, boosters and cargo items are allowed, what ships cost, and the caps
 * on composition size and total cost.
 */
package ixlavik.tournaments

import eve.data.BoosterType
import eve.data.ChargeType
import eve.data.DroneType
import eve.data.EveItemType
import eve.data.ImplantType
import eve.data.ModuleType
import eve.data.ShipType

import ixlavik.fitting.Fit
import ixlavik.ui.fiteditor.PackForBattleConfiguration

interface TournamentRules {
  fun isShipLegal(shipType: ShipType): Boolean

  fun shipsCost(composition: Composition): List<Int>
  fun marginalShipCost(composition: Composition, additionalShipType: ShipType): Int
  fun compositionShipsLegality(composition: Composition): List<Boolean>

  fun isModuleLegal(moduleType: ModuleType, shipType: ShipType): Boolean
  /**
   * Judges the module types together for one ship type, giving a list of flags rather than one
   * answer.
   */
  fun fitModulesLegality(moduleTypes: List<ModuleType>, shipType: ShipType): List<Boolean>
  fun isChargeLegal(moduleType: ModuleType, chargeType: ChargeType?): Boolean
  fun isDroneLegal(droneType: DroneType): Boolean
  fun isImplantLegal(implantType: ImplantType): Boolean
  fun isBoosterLegal(boosterType: BoosterType): Boolean
  fun isCargoItemLegal(itemType: EveItemType): Boolean

  val maxCompositionSize: Int

  val maxCompositionCost: Int

  /**
   * The default answers false with no charge, and implementations may override it to use the fit,
   * module and candidate charges.
   */
  fun preloadedCharge(fit: Fit, moduleType: ModuleType, charges: Collection<ChargeType>)
          : Pair<Boolean, ChargeType?> = Pair(false, null)

  fun packForBattleConfiguration(shipType: ShipType): PackForBattleConfiguration
}
