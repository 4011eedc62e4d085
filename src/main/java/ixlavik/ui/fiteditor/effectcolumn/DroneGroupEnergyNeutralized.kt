/*
 * Yields a drone group's energyNeutralized as an AttributeProperty, unlike the per-second variant,
 * which is a plain Double; the fit is ignored.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

internal val DroneGroupEnergyNeutralized: @Composable (Fit, DroneGroup) -> AttributeProperty<Double>? =
    { _, droneGroup ->
        droneGroup.energyNeutralized
    }
