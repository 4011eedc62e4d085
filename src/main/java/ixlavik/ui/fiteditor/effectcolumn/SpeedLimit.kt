/*
 * Returns the speed-limit property from the fit's propulsion; the result type rules out null.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

internal object SpeedLimit {
    @Composable
    operator fun invoke(fit: Fit): AttributeProperty<*> {
        return with(fit.propulsion) { speedLimit }
    }
}
