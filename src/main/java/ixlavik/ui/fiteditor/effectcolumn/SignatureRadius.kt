/*
 * Returns the signature-radius property of the fit's ship; the result type rules out null.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

internal object SignatureRadius {
    @Composable
    operator fun invoke(fit: Fit): AttributeProperty<*> {
        return with(fit.ship) { signatureRadius }
    }
}
