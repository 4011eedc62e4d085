package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import eve.data.MiningInfo
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

/**
 * Returns the same miningInfo as [DroneGroupMiningInfo]; the residue column reads it from there.
 */
internal val DroneGroupMiningResidue: @Composable (Fit, DroneGroup) -> MiningInfo? =
    { _, droneGroup ->
        droneGroup.miningInfo
    }
