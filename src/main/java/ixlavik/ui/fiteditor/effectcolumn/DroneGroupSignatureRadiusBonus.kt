/*
 * Selects the drone group's signature radius bonus property and ignores the fit; a null result
 * passes straight through.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

internal val DroneGroupSignatureRadiusBonus: @Composable (Fit, DroneGroup) -> AttributeProperty<Double>? =
    { _, droneGroup -> droneGroup.signatureRadiusBonus }
