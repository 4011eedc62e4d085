package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

//Returns the falloff range of the first fitted drone group whose falloff range is affected
internal object DroneFalloffRange {
    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        // Fitted order decides which group is returned when several have an affected falloff
        // range; groups with a null falloff range are skipped.
        for (droneGroup in fit.drones.fitted) {
            val property = droneGroup.falloffRange
            if (property != null && property in affectedProperties) return property
        }
        // Null when no drones are fitted or no group's falloff range is in affectedProperties.
        return null
    }
}
