/*
 * Sorts module types into kinds, mostly by exact group name. Command bursts also need a required
 * skill, disruptors an effect, and ECM its four sensor-strength attributes. Some groups are
 * compared as objects from EveData's groups rather than by name. Each kind comes as a
 * context(EveData) extension, and some also come as plain functions for callers without that
 * context.
 */
package eve.data.typeid

import eve.data.EveData
import eve.data.ModuleType
import eve.data.SensorType

/*
 * What kind of module a module type is, answered from its group, effects, attributes and required
 * skills in the game data.
 */

private fun ModuleType.inGroup(vararg groupNames: String) = group.name in groupNames

/**
 * The context is needed for skillType, which resolves each required skill id to a name. The group
 * check comes first, so modules outside Command Burst skip the lookups. A burst is true if any
 * required skill matches.
 */
context(EveData)
private fun ModuleType.isCommandBurstOf(skillName: String) =
    inGroup("Command Burst") && requiredSkills.any { skillType(it.skillId).name == skillName }

/**
 * All four share the Command Burst group, and the skill tells them apart. A burst needing none of
 * these four skills is false for all of them.
 */
context(EveData) fun ModuleType.isArmorCommandBurst() = isCommandBurstOf("Armored Command")
context(EveData) fun ModuleType.isShieldCommandBurst() = isCommandBurstOf("Shield Command")
context(EveData) fun ModuleType.isSkirmishCommandBurst() = isCommandBurstOf("Skirmish Command")
context(EveData) fun ModuleType.isInformationCommandBurst() = isCommandBurstOf("Information Command")

/** A warp scrambler (not a disruptor): it also stops microwarpdrives. */
context(EveData) fun ModuleType.isWarpScrambler() = hasEffect("warpScrambleBlockMWD")
context(EveData) fun ModuleType.isStasisWebifier() = inGroup("Stasis Web")
/**
 * Without this JVM name it would clash with the context extension above, which compiles to the
 * same (EveData, ModuleType) signature.
 */
@JvmName("isStasisWebifierOf") fun EveData.isStasisWebifier(moduleType: ModuleType) = moduleType.isStasisWebifier()
context(EveData) fun ModuleType.isStasisGrappler() = inGroup("Stasis Grappler")
context(EveData) fun ModuleType.isTargetPainter() = inGroup("Target Painter")
context(EveData) fun ModuleType.isWeaponDisruptor() = inGroup("Weapon Disruptor")
/**
 * A Weapon Disruptor with neither effect is neither a tracking nor a guidance disruptor.
 */
context(EveData) fun ModuleType.isTrackingDisruptor() = isWeaponDisruptor() && hasEffect("shipModuleTrackingDisruptor")
context(EveData) fun ModuleType.isGuidanceDisruptor() = isWeaponDisruptor() && hasEffect("shipModuleGuidanceDisruptor")
context(EveData) fun ModuleType.isRemoteSensorBooster() = inGroup("Remote Sensor Booster")
context(EveData) fun ModuleType.isRemoteTrackingComputer() = inGroup("Remote Tracking Computer")
context(EveData) fun ModuleType.isRemoteSensorDampener() = inGroup("Sensor Dampener")
context(EveData) fun ModuleType.isEcm() = inGroup("ECM")

/**
 * The sensor type an ECM module jams; null for a multispectral one (it jams them all).
 */
context(EveData) fun ModuleType.ecmSensorType(): SensorType? = with(attributes) {
    // Keeps the sensor types whose bonus is above zero and returns the only one left. With only
    // the radar bonus at 5, the result is RADAR. With all four positive, or none, singleOrNull
    // gives null.
    mapOf(
        SensorType.RADAR to scanRadarStrengthBonus, SensorType.MAGNETOMETRIC to scanMagnetometricStrengthBonus,
        SensorType.GRAVIMETRIC to scanGravimetricStrengthBonus, SensorType.LADAR to scanLadarStrengthBonus,
    ).filterValues { attributeValue(it) > 0 }.keys.singleOrNull()
}

/**
 * Compared with the group object from EveData rather than by name, as are the warp disruption
 * field generator and the ancillary shield booster.
 */
context(EveData) fun ModuleType.isRemoteCapacitorTransmitter() = group == groups.remoteCapacitorTransmitter
context(EveData) fun ModuleType.isMicroJumpFieldGenerator() = inGroup("Micro Jump Field Generator")
context(EveData) fun ModuleType.isBastionModule() = inGroup("Bastion Module")
context(EveData) fun ModuleType.isCloakingDevice() = inGroup("Cloaking Device")
context(EveData) fun ModuleType.isWarpDisruptionFieldGenerator() = group == groups.warpDisruptFieldGenerator
context(EveData) fun ModuleType.isInterdictionSphereLauncher() = inGroup("Interdiction Sphere Launcher")
context(EveData) fun ModuleType.isEnergyWeapon() = inGroup("Energy Weapon")
context(EveData) fun ModuleType.isHybridWeapon() = inGroup("Hybrid Weapon")
context(EveData) fun ModuleType.isProjectileWeapon() = inGroup("Projectile Weapon")

/** Any missile launcher: it takes a launcher hardpoint. */
context(EveData) fun ModuleType.isMissileLauncher() = hasEffect("launcherFitted")
/**
 * EveData is an ordinary parameter here, so Java callers can use it. with supplies the context the
 * extension needs.
 */
@JvmName("isMissileLauncherOf") fun isMissileLauncher(eveData: EveData, moduleType: ModuleType) = with(eveData) { moduleType.isMissileLauncher() }

fun EveData.isStructureRepairer(moduleType: ModuleType) = moduleType.inGroup("Hull Repair Unit")
/**
 * True for either the Shield Booster group by name or the ancillary group by object.
 */
fun EveData.isShieldBoosterInclAncillary(moduleType: ModuleType) =
    moduleType.inGroup("Shield Booster") || moduleType.group == groups.ancillaryShieldBooster
fun EveData.isSmartbomb(moduleType: ModuleType) = moduleType.inGroup("Smart Bomb")
