/*
 * Picks the shield-boost property to show: the first shield booster, ancillary included, in module
 * order whose boosted-HP property is among affectedProperties.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import eve.data.typeid.isShieldBoosterInclAncillary
import ixlavik.IxlavikContext
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

internal object ShieldBoostAmount {
    @Composable
    operator fun invoke(fit: Fit, affectedProperties: Set<AttributeProperty<*>>): AttributeProperty<*>? {
        for (module in fit.modules.all) {
            if (IxlavikContext.eveData.isShieldBoosterInclAncillary(module.type)) {
                val property = module.shieldHpBoosted
                if (property != null && property in affectedProperties) {
                    return property
                }
            }
        }

        // Reached when no module qualifies, including an empty fit.
        return null
    }
}
