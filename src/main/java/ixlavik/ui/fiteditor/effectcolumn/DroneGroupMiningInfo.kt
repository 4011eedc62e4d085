/*
 * Yields a drone group's MiningInfo, ignoring the fit; DroneGroupMiningResidue returns this same
 * miningInfo object.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import eve.data.MiningInfo
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

internal val DroneGroupMiningInfo: @Composable (Fit, DroneGroup) -> MiningInfo? =
    { _, droneGroup ->
        droneGroup.miningInfo
    }
