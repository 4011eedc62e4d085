/*
 * Composable column value giving a drone group's total DPS; the fit argument is unused.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

internal val DroneGroupDps: @Composable (Fit, DroneGroup) -> Double? =
    { _, droneGroup ->
        droneGroup.totalDps
    }
