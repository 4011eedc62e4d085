/*
 * Expresses a drone group's shield HP boost rate in effective HP, using the fit's shield defenses.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

internal val DroneGroupShieldEhpBoostRate: @Composable (Fit, DroneGroup) -> Double? =
    { fit, droneGroup ->
        with(fit.defenses.shield) {
            // A null rate yields null, and toEhp is then skipped.
            droneGroup.shieldHpBoostedPerSecond?.let { toEhp(it) }
        }
    }
