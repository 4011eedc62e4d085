/*
 * Selects the drone group's scan resolution bonus property without consulting the fit; a null
 * result is returned unchanged.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

internal val DroneGroupScanResolutionBonus: @Composable (Fit, DroneGroup) -> AttributeProperty<Double>? =
    { _, droneGroup -> droneGroup.scanResolutionBonus }
