/*
 * Supplies the character's missile damage multiplier for the missile damage column, ignoring the
 * affected properties passed in.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable

import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

internal object MissileDps {

    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        return fit.character.missileDamageMultiplier
    }

}
