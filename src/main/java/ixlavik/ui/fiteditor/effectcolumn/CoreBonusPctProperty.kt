/*
 * Picks, by the index fixed at construction, one of the subsystem's core bonus properties as a
 * Double attribute.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Subsystem

internal class CoreBonusPctProperty(private val index: Int) {

    @Composable
    operator fun invoke(subsystem: Subsystem): AttributeProperty<Double>? {
        // Null passes this cast; the Double type argument is erased, so it is not checked.
        return subsystem
            .coreBonusProperty
            .invoke(index) as AttributeProperty<Double>?
    }
}
