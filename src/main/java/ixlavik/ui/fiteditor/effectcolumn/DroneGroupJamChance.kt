package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

/**
 * The only one of these drone-group values that uses the fit, because jam chance is computed against it.
 */
internal val DroneGroupJamChance: @Composable (Fit, DroneGroup) -> Double? =
    { fit, droneGroup ->
        droneGroup.jamChance(fit)
    }
