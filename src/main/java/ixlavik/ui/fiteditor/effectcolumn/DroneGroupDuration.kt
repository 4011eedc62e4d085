/*
 * Yields a drone group's activation duration as an AttributeProperty rather than a plain Double;
 * the fit is ignored.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

internal val DroneGroupDuration: @Composable (Fit, DroneGroup) -> AttributeProperty<Double>? =
    { _, droneGroup ->
        droneGroup.activationDuration
    }
