/*
 * Composables for the fit stats panes. Each one reads one part of the Fit and lays out Stat values
 * in a StatsTable with its own column count. Values go through the effect column's formatters, so
 * the same number reads the same in both places. Extra details go into each Stat's tooltip values.
 * ResistType holds the colors of each damage type's resistance display.
 */
package ixlavik.ui.fitstats

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ixlavik.fitting.Fit
import ixlavik.fitting.Resource
import ixlavik.ui.fiteditor.ValueWithDescription
import ixlavik.ui.fiteditor.effectcolumn.asCapacitor
import ixlavik.ui.fiteditor.effectcolumn.asCapacitorPerSecond
import ixlavik.ui.fiteditor.effectcolumn.asDecimal
import ixlavik.ui.fiteditor.effectcolumn.asDistance
import ixlavik.ui.fiteditor.effectcolumn.asMillisAsSeconds
import ixlavik.ui.fiteditor.effectcolumn.asPercentage
import ixlavik.ui.fiteditor.effectcolumn.asSignatureRadius
import ixlavik.ui.fiteditor.effectcolumn.asSpeed
import ixlavik.ui.fiteditor.effectcolumn.asVolume
import ixlavik.ui.fiteditor.effectcolumn.withUnit

/**
 * One value of a stats table, with its [label] above it and [tooltipValues] telling more.
 */
class Stat(title: String, val value: String, description: List<ValueWithDescription> = emptyList()) {
    val label = title
    val tooltipValues = description
}


/**
 * The damage types as resistances are shown.
 */
enum class ResistType(val filledColor: Color, val unfilledColor: Color) {
    /**
     * Each unfilled color has the same RGB as its filled color, with alpha byte 0x40 instead of
     * 0xFF.
     */
    EM(Color(0xFF3D7FC4), Color(0x403D7FC4)),
    THERMAL(Color(0xFFC4463D), Color(0x40C4463D)),
    KINETIC(Color(0xFF8A8A8A), Color(0x408A8A8A)),
    EXPLOSIVE(Color(0xFFC48A2E), Color(0x40C48A2E)),
}


/**
 * Shows used/total with the unit, and the amount available in the tooltip. 312.5 used of 400 tf
 * gives "312.5/400 tf" and "87.5 tf available". trim drops the trailing space when there is no
 * unit, so calibration gives "250/400".
 */
private fun resourceStat(title: String, resource: Resource<*>, unit: String = "", decimals: Int = 1): Stat {
    // A local formatter, so used, total and available all share the same decimal count.
    fun Double.format() = asDecimal(decimals = decimals)
    return Stat(
        title = title,
        value = "${resource.used.format()}/${resource.total.toDouble().format()} $unit".trim(),
        description = listOf(ValueWithDescription("${resource.available.format()} $unit".trim(), "available"))
    )
}


@Composable
fun FittingStats(fit: Fit) {
    val fitting = fit.fitting
    // Hardpoints are whole counts, so they use 0 decimals, and calibration has no unit.
    StatsTable(
        columns = 3,
        resourceStat("CPU", fitting.cpu, "tf"),
        resourceStat("Powergrid", fitting.power, "MW"),
        resourceStat("Calibration", fitting.calibration),
        resourceStat("Turrets", fitting.turretHardpoints, decimals = 0),
        resourceStat("Launchers", fitting.launcherHardpoints, decimals = 0),
        resourceStat("Drone bandwidth", fit.drones.bandwidth, "Mbit/s"),
    )
}


@Composable
fun FirepowerStats(fit: Fit) {
    val firepower = fit.firepower
    // Only total DPS carries a tooltip, which shows the volley damage.
    StatsTable(
        columns = 3,
        Stat(
            title = "Total DPS",
            value = firepower.dps.asDecimal(),
            description = listOf(ValueWithDescription(firepower.volleyDamage.asDecimal(), "volley damage"))
        ),
        Stat(title = "Weapons", value = firepower.weaponDps.asDecimal()),
        Stat(title = "Drones", value = firepower.droneDps.asDecimal()),
    )
}


@Composable
fun MobilityStats(fit: Fit) {
    val propulsion = fit.propulsion
    // Read once, because a null warp speed decides the text below.
    val warpSpeed = propulsion.warpSpeed?.value
    StatsTable(
        columns = 3,
        Stat(title = "Speed", value = propulsion.maxVelocity.value.asSpeed()),
        Stat(
            title = "Align time",
            value = propulsion.alignTime.withUnit("s", decimals = 2),
            description = listOf(
                ValueWithDescription(propulsion.mass.value.withUnit("kg", decimals = 0), "mass"),
                ValueWithDescription(propulsion.inertiaModifier.value.asDecimal(decimals = 3), "inertia modifier"),
            )
        ),
        Stat(
            title = "Warp speed",
            value = when {
                // The null check comes first, so a ship with no warp speed reads "None" even when
                // scrambled. Any positive scramble status then wins over the speed.
                warpSpeed == null -> "None"
                propulsion.warpScrambleStatus.value > 0 -> "Scrambled"
                else -> warpSpeed.withUnit("AU/s", decimals = 2)
            },
        ),
        Stat(title = "Signature", value = propulsion.signatureRadius.value.asSignatureRadius()),
    )
}


@Composable
fun TargetingStats(fit: Fit) {
    val targeting = fit.targeting
    // Sensor strength is written as the number followed by the sensor type's display name.
    val sensors = targeting.sensors
    StatsTable(
        columns = 2,
        Stat(title = "Range", value = targeting.targetingRange.value.asDistance()),
        Stat(title = "Scan resolution", value = targeting.scanResolution.value.withUnit("mm")),
        Stat(title = "Sensor strength", value = "${sensors.strength.value.asDecimal()} ${sensors.type.displayName}"),
        Stat(title = "Max. targets", value = targeting.maxLockedTargets.value.toString()),
    )
}


@Composable
fun MiscStats(fit: Fit) {
    val capacitor = fit.capacitor
    // A fraction, e.g. 0.25 shows as "Stable at 25%". When it is null, the capacitor runs out
    // instead.
    val stableLevel = capacitor.stableLevel
    val drones = fit.drones
    val cargohold = fit.cargohold
    // timeUntilEmpty is multiplied by 1000 and then shown through the millisecond formatter, e.g.
    // 95.5 gives "Lasts 95.5 s". The drone and cargo figures put the unit only on the total:
    // "120/500 m³".
    StatsTable(
        columns = 2,
        Stat(
            title = "Capacitor",
            value = if (stableLevel != null)
                "Stable at ${stableLevel.asPercentage(decimals = 0)}"
            else
                "Lasts ${capacitor.timeUntilEmpty?.times(1000)?.asMillisAsSeconds()}",
            description = listOf(
                ValueWithDescription(capacitor.capacity.value.asCapacitor(), "capacity"),
                ValueWithDescription(capacitor.rechargeTime.value.asMillisAsSeconds(), "recharge time"),
                ValueWithDescription(capacitor.peakRechargeRate.asCapacitorPerSecond(), "peak recharge rate"),
                ValueWithDescription(capacitor.drainPerSecond.asCapacitorPerSecond(), "used per second"),
            )
        ),
        Stat(
            title = "Drones",
            value = "${drones.activeCount.used.toInt()}/${drones.activeCount.total}",
            description = listOf(
                ValueWithDescription(drones.controlRange.value.asDistance(), "control range"),
                ValueWithDescription("${drones.capacity.used.asDecimal()}/${drones.capacity.total.toDouble().asVolume()}", "drone bay"),
            )
        ),
        Stat(title = "Cargo", value = "${cargohold.volumeUsed.asDecimal()}/${cargohold.capacity.value.asVolume()}"),
    )
}
