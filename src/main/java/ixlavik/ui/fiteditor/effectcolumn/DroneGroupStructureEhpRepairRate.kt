/*
 * Expresses a drone group's structure HP repair rate in effective HP, using the fit's structure
 * defenses.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

internal val DroneGroupStructureEhpRepairRate: @Composable (Fit, DroneGroup) -> Double? =
    { fit, droneGroup ->
        with(fit.defenses.structure) {
            // A null rate yields null, and toEhp is then skipped.
            droneGroup.structureHpRepairedPerSecond?.let { toEhp(it) }
        }
    }
