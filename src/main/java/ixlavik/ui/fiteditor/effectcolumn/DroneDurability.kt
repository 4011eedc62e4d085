package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

//Uses the drones' shield hp as the proxy for their durability
internal object DroneDurability {
    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        // Only shield hp is checked, so a group whose other properties are affected but not its
        // shield hp is passed over.
        for (droneGroup in fit.drones.fitted) {
            // Returns the shield hp of the first drone group that is affected
            val property = droneGroup.shieldHp
            // Groups with a null shield hp are skipped; null is returned when no group is affected
            // or none are fitted.
            if (property != null && property in affectedProperties) return property
        }
        return null
    }
}
