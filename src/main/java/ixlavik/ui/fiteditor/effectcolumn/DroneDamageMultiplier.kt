package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

//Returns the damage multiplier of the first fitted drone group whose damage multiplier is affected
internal object DroneDamageMultiplier {
    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        for (droneGroup in fit.drones.fitted) {
            val property = droneGroup.damageMultiplier
            // Groups with a null damage multiplier are skipped, and fitted order decides which
            // group wins when several are affected.
            if (property != null && property in affectedProperties) return property
        }
        // Reached when no drone group is fitted or none has its damage multiplier in
        // affectedProperties.
        return null
    }
}
