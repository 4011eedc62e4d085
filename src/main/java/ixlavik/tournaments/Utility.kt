/*
 * Sorts fitted module types into named utility categories. Each enum entry pairs a display label
 * with a predicate that runs inside an EveData context and tests one ModuleType. Callers can go
 * through the entries and apply each matcher to a module to find the categories it belongs to.
 * Most matchers reuse the typeid helper checks as function references, while a few combine several
 * checks in a lambda.
 */
package ixlavik.tournaments

import eve.data.EveData
import eve.data.ModuleType
import eve.data.SensorType
import eve.data.typeid.ecmSensorType
import eve.data.typeid.isArmorCommandBurst
import eve.data.typeid.isEcm
import eve.data.typeid.isGuidanceDisruptor
import eve.data.typeid.isInformationCommandBurst
import eve.data.typeid.isRemoteSensorBooster
import eve.data.typeid.isRemoteSensorDampener
import eve.data.typeid.isRemoteTrackingComputer
import eve.data.typeid.isShieldCommandBurst
import eve.data.typeid.isSkirmishCommandBurst
import eve.data.typeid.isStasisGrappler
import eve.data.typeid.isStasisWebifier
import eve.data.typeid.isTargetPainter
import eve.data.typeid.isTrackingDisruptor
import eve.data.typeid.isWarpScrambler

/**
 * Different types of utility modules.
 */
@Suppress("unused")
enum class Utility(val displayName: String, val matcher: context(EveData) (ModuleType) -> Boolean) {
    /**
     * Each command burst kind gets its own entry, so a module matches the burst category its
     * helper check reports.
     */
    ARMOR_COMMAND_BURST(displayName = "Armor Burst", matcher = ModuleType::isArmorCommandBurst),
    SHIELD_COMMAND_BURST(displayName = "Shield Burst", matcher = ModuleType::isShieldCommandBurst),
    SKIRMISH_COMMAND_BURST(displayName = "Skirmish Burst", matcher = ModuleType::isSkirmishCommandBurst),
    INFORMATION_COMMAND_BURST(displayName = "Information Burst", matcher = ModuleType::isInformationCommandBurst),

    SCRAMBLER(displayName = "Scrambler", matcher = ModuleType::isWarpScrambler),
    /**
     * Webifiers and grapplers share one category: the lambda returns true if either check holds.
     */
    WEBIFIER(displayName = "Web/Grappler", matcher = { it.isStasisWebifier() || it.isStasisGrappler() }),

    TARGET_PAINTER(displayName = "Target Painter", matcher = ModuleType::isTargetPainter),

    REMOTE_SENSOR_DAMPENERS(displayName = "Remote Sensor Dampener", matcher = ModuleType::isRemoteSensorDampener),
    TRACKING_DISRUPTOR(displayName = "Tracking Disruptor", matcher = ModuleType::isTrackingDisruptor),
    GUIDANCE_DISRUPTOR(displayName = "Guidance Disruptor", matcher = ModuleType::isGuidanceDisruptor),

    /**
     * ECM entries are split by the value ecmSensorType returns, and the label takes the sensor's
     * displayName when the enum is initialised.
     */
    ECM_RADAR(
            displayName = "${SensorType.RADAR.displayName} ECM",
            matcher = { it.isEcm() && it.ecmSensorType() == SensorType.RADAR }
    ),
    ECM_MAGNETOMETRIC(
            displayName = "${SensorType.MAGNETOMETRIC.displayName} ECM",
            matcher = { it.isEcm() && it.ecmSensorType() == SensorType.MAGNETOMETRIC }
    ),
    ECM_GRAVIMETRIC(
            displayName = "${SensorType.GRAVIMETRIC.displayName} ECM",
            matcher = { it.isEcm() && it.ecmSensorType() == SensorType.GRAVIMETRIC }
    ),
    ECM_LADAR(
            displayName = "${SensorType.LADAR.displayName} ECM",
            matcher = { it.isEcm() && it.ecmSensorType() == SensorType.LADAR }),
    /**
     * An ECM module whose ecmSensorType is null lands here rather than in any of the four
     * sensor-specific ECM entries.
     */
    ECM_MULTISPECTRAL(
            displayName = "Multispectral ECM",
            matcher = { it.isEcm() && it.ecmSensorType() == null }
    ),

    REMOTE_SENSOR_BOOSTER(displayName = "Remote Sensor Booster", matcher = ModuleType::isRemoteSensorBooster),
    REMOTE_TRACKING_COMPUTER(displayName = "Remote Tracking Computer", matcher = ModuleType::isRemoteTrackingComputer),
}
