/*
 * Supplies the fit's total power property for the power output column; the result is never null.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable

import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

internal object PowerOutput {

    @Composable
    operator fun invoke(fit: Fit): AttributeProperty<*> {
        return fit.fitting.power.totalProperty
    }

}
