/*
 * Sorts drone types into kinds by comparing the group's name with fixed strings, exactly and
 * case-sensitively. Logistic and electronic-warfare drones also need a named effect, since their
 * groups hold several kinds. There are two calling styles: context(EveData) extensions on
 * DroneType, and EveData-receiver functions that take the drone type. The receiver style often
 * delegates to the extensions, its EveData receiver supplying their context.
 */
package eve.data.typeid

import eve.data.DroneType
import eve.data.EveData

/*
 * What kind of drone a drone type is, answered from its group and effects in the game data.
 */

private fun DroneType.inGroup(groupName: String) = group.name == groupName

/**
 * Both checks must hold. The three maintenance bots share this group and differ only by effect, so
 * a Logistic Drone with none of the three effects is none of them.
 */
private fun DroneType.isLogisticDroneWith(effectName: String) = inGroup("Logistic Drone") && hasEffect(effectName)

/**
 * The four electronic-warfare kinds share this group and are told apart by effect alone.
 */
private fun DroneType.isEwarDroneWith(effectName: String) = inGroup("Electronic Warfare Drone") && hasEffect(effectName)

context(EveData) fun DroneType.isCombatDrone() = inGroup("Combat Drone")
/**
 * The context receiver compiles to a leading EveData parameter, giving the same JVM signature as
 * the extension above. The distinct JVM name avoids that clash.
 */
@JvmName("isCombatDroneOf") fun EveData.isCombatDrone(droneType: DroneType) = droneType.isCombatDrone()
context(EveData) fun DroneType.isShieldMaintenanceBot() = isLogisticDroneWith("remoteShieldBoost")
context(EveData) fun DroneType.isArmorMaintenanceBot() = isLogisticDroneWith("remoteArmorRepair")
context(EveData) fun DroneType.isHullMaintenanceBot() = isLogisticDroneWith("remoteHullRepair")
context(EveData) fun DroneType.isStasisWebifyingDrone() = inGroup("Stasis Webifying Drone")
context(EveData) fun DroneType.isEnergyNeutralizerDrone() = inGroup("Energy Neutralizer Drone")
context(EveData) fun DroneType.isTargetPaintingDrone() = isEwarDroneWith("shipModuleTargetPainter")
context(EveData) fun DroneType.isEcmDrone() = isEwarDroneWith("shipModuleECM")
context(EveData) fun DroneType.isSensorDampeningDrone() = isEwarDroneWith("remoteSensorDamp")
context(EveData) fun DroneType.isTrackingDisruptingDrone() = isEwarDroneWith("shipModuleTrackingDisruptor")

fun EveData.isMiningDrone(droneType: DroneType) = droneType.inGroup("Mining Drone")
fun EveData.isFighterDrone(droneType: DroneType) = droneType.inGroup("Fighter")
fun EveData.isScoutingDrone(droneType: DroneType) = droneType.inGroup("Scouting Drone")
/**
 * Here "repair" means hull repair only, not the shield or armor bots.
 */
fun EveData.isRepairDrone(droneType: DroneType) = droneType.isHullMaintenanceBot()
fun EveData.isArmorRemoteRepairDrone(droneType: DroneType) = droneType.isArmorMaintenanceBot()
fun EveData.isShieldRemoteRepairDrone(droneType: DroneType) = droneType.isShieldMaintenanceBot()
fun EveData.isMicroJumpDrive(droneType: DroneType) = droneType.inGroup("Micro Jump Drone")
fun EveData.isUseableAsAThrusterDroneType(droneType: DroneType) = droneType.inGroup("Thruster Drone")
fun EveData.isSalvaging(droneType: DroneType) = droneType.inGroup("Salvage Drone")
fun EveData.isCommandDrone(droneType: DroneType) = droneType.inGroup("Command Drone")
