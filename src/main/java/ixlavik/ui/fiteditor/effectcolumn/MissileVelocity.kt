/*
 * Picks the missile velocity property for an effect column, walking fit.modules.all in order so
 * the first qualifying module decides.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable

import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

internal object MissileVelocity {

    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        // The first loaded charge's property that is among the affected properties
        for (module in fit.modules.all) {
            // Modules with no loaded charge and charges lacking velocity are skipped; with no
            // match the result is null.
            val charge = module.loadedCharge ?: continue
            val property = charge.missileVelocity ?: continue
            if (property in affectedProperties)
                return property
        }
        return null
    }

}
