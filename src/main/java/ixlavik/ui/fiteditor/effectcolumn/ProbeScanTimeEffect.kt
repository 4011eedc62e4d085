/*
 * Picks a property for the probe scan time column by scanning modules in fit.modules.all order,
 * the earliest match winning.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable

import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

internal object ProbeScanTimeEffect {

    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        // The first loaded charge's property that is among the affected properties
        for (module in fit.modules.all) {
            val charge = module.loadedCharge ?: continue
            // The property read here is the charge's missileFlightTime; uncharged modules and
            // charges lacking it are skipped, and no match yields null.
            val property = charge.missileFlightTime ?: continue
            if (property in affectedProperties)
                return property
        }
        return null
    }

}
