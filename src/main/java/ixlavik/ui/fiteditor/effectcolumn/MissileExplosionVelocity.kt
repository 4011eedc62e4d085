/*
 * Picks the missile explosion velocity property for an effect column, walking fit.modules.all in
 * order so the first qualifying module decides.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable

import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

internal object MissileExplosionVelocity {

    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        // The first loaded charge's property that is among the affected properties
        for (module in fit.modules.all) {
            // Modules without a charge and charges without this attribute are passed over; if
            // nothing matches, null is returned.
            val charge = module.loadedCharge ?: continue
            val property = charge.missileExplosionVelocity ?: continue
            if (property in affectedProperties)
                return property
        }
        return null
    }

}
