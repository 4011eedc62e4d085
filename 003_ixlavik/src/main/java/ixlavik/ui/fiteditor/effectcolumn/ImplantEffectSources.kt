package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import eve.data.EveData
import eve.data.ModuleType
import eve.data.typeid.isSmartbomb
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit
import ixlavik.fitting.Module

internal object ImplantEffectSources {

    /**
     * Smartbomb duration source: the first fitted smartbomb's buff duration, or null when that
     * property is not among the affected ones.
     */
    val SMARTBOMB_DURATION = mindlinkBonus(EveData::isSmartbomb)

    /**
     * Returns the buff duration property of the first fitted module accepted by [moduleFilter], if it is among the
     * affected properties.
     */
    private fun mindlinkBonus(
        moduleFilter: (EveData, ModuleType) -> Boolean
    ): @Composable (Fit, Set<AttributeProperty<*>>) -> AttributeProperty<*>? = { fit, affectedProperties ->
        with(CommonEffectSources) {
            // The with block puts CommonEffectSources' anyAffectedModuleProperty in scope as an
            // extension on Fit.
            fit.anyAffectedModuleProperty(affectedProperties, moduleFilter, Module::buffDuration)
        }
    }
}
