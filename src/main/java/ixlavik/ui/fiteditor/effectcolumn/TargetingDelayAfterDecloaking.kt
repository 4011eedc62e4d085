/*
 * Returns the first module's decloak targeting-delay property, in module order, that is non-null
 * and among affectedProperties.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

internal object TargetingDelayAfterDecloaking {
    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        // Every module type is considered, not only cloaking devices
        for (module in fit.modules.all) {
            val property = module.decloakTargetingDelay
            if (property != null && property in affectedProperties) {
                return property
            }
        }

        // Null when no module has such a property in the affected set.
        return null
    }
}
