package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

//Returns the mining amount of the first fitted drone group whose mining amount is affected
internal object DroneMiningYield {
    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        // Groups are checked in fitted order, so when several groups have an affected mining
        // amount, the earliest one wins.
        for (droneGroup in fit.drones.fitted) {
            val property = droneGroup.miningAmount
            if (property != null && property in affectedProperties) return property
        }
        // Null means no fitted group has an affected mining amount, including when no drones are
        // fitted.
        return null
    }
}
