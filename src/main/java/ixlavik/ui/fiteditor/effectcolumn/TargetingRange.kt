/*
 * Returns the targeting-range property from the fit's targeting data; the result type rules out
 * null.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

internal object TargetingRange {
    @Composable
    operator fun invoke(fit: Fit): AttributeProperty<*> {
        return with(fit.targeting) { targetingRange }
    }
}
