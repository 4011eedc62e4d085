/*
 * Returns the drone group's raw shield HP boosted per second, with no EHP conversion; the fit is
 * unused.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

internal val DroneGroupShieldHpBoostRate: @Composable (Fit, DroneGroup) -> Double? =
    { _, droneGroup -> droneGroup.shieldHpBoostedPerSecond }
