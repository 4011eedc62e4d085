/*
 * Returns the given fit's shield recharge-time property, taken from its shield defenses; the
 * result is never null.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

internal object ShieldRechargeTime {
    @Composable
    operator fun invoke(fit: Fit): AttributeProperty<*> {
        return with(fit.defenses.shield) { rechargeTime }
    }
}
