/*
 * Picks the missile explosion radius property for an effect column, scanning modules in
 * fit.modules.all order so the earliest match wins.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable

import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

internal object MissileExplosionRadius {

    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        // The first loaded charge's property that is among the affected properties
        for (module in fit.modules.all) {
            // Uncharged modules and charges lacking the attribute are skipped; no match, or an
            // empty set, yields null.
            val charge = module.loadedCharge ?: continue
            val property = charge.missileExplosionRadius ?: continue
            if (property in affectedProperties)
                return property
        }
        return null
    }

}
