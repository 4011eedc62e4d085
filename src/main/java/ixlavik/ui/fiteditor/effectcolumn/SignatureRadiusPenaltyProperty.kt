/*
 * A stateless singleton that returns the subsystem's signatureRadius attribute property, or null
 * when the subsystem has none.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Subsystem

internal object SignatureRadiusPenaltyProperty {
    @Composable
    operator fun invoke(subsystem: Subsystem): AttributeProperty<Double>? = subsystem.signatureRadius
}
