/*
 * Yields a drone group's falloff bonus as an AttributeProperty, ignoring the fit; a null value
 * passes straight through.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

internal val DroneGroupFalloffBonus: @Composable (Fit, DroneGroup) -> AttributeProperty<Double>? =
    { _, droneGroup ->
        droneGroup.falloffBonus
    }
