/*
 * Yields a drone group's energy neutralized per second as a nullable Double, passing null through;
 * the fit is unused.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

internal val DroneGroupEnergyNeutralizedPerSecond: @Composable (Fit, DroneGroup) -> Double? =
    { _, droneGroup ->
        droneGroup.energyNeutralizedPerSecond
    }
