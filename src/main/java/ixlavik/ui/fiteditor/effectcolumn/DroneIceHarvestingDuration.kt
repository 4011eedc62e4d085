package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

// Returns the activation duration of the first fitted drone group whose activation duration is affected
internal object DroneIceHarvestingDuration {
    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        // The drone type is not checked; fitted order decides which affected group's activation
        // duration is returned.
        for (droneGroup in fit.drones.fitted) {
            val property = droneGroup.activationDuration
            // The check is set membership, so a group qualifies only when its own activation
            // duration property is in affectedProperties.
            if (property != null && property in affectedProperties) return property
        }
        // Null when no drones are fitted or no group's activation duration is in
        // affectedProperties.
        return null
    }
}
