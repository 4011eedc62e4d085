package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import eve.data.SensorType
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit

// Reads the ECM strength for the first sensor type
internal val DroneGroupEcmStrength: @Composable (Fit, DroneGroup) -> AttributeProperty<Double>? =
    { _, droneGroup ->
        droneGroup.ecmStrength[SensorType.entries.first()]
    }
