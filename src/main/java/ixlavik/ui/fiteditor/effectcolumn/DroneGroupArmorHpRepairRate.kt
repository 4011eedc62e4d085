/*
 * Composable column value giving a drone group's armor HP repaired per second; the fit argument is
 * ignored.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

internal val DroneGroupArmorHpRepairRate: @Composable (Fit, DroneGroup) -> Double? =
    { _, droneGroup ->
        droneGroup.armorHpRepairedPerSecond
    }
