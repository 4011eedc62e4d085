package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

//Uses the total drone bandwidth property as the proxy for whatever affects it
internal object DroneBandwidth {
    /**
     * Unlike the drone sources alongside it, this takes no affected set and returns the total
     * property unconditionally.
     */
    @Composable
    operator fun invoke(fit: Fit): AttributeProperty<*> {
        // Never null, so this source is available even when no drones are fitted.
        return fit.drones.bandwidth.totalProperty
    }
}
