package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

//Uses the drone control range property as the proxy for whatever affects it
internal object DroneControlRange {
    /**
     * affectedProperties is not read here; only whether any drone group is fitted decides the
     * result.
     */
    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        // Only shown when there are drones fitted
        if (fit.drones.fitted.isNotEmpty()) return fit.drones.controlRange
        // With no drones fitted there is no control range to show, so null is returned.
        return null
    }
}
