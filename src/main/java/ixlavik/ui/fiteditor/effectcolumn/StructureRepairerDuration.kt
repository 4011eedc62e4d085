/*
 * Tells whether a module type is a structure repairer, using the given EveData; no fit is needed.
 */
package ixlavik.ui.fiteditor.effectcolumn

import eve.data.EveData
import eve.data.ModuleType
import eve.data.typeid.isStructureRepairer

internal object StructureRepairerDuration {
    operator fun invoke(eveData: EveData, moduleType: ModuleType): Boolean {
        return eveData.isStructureRepairer(moduleType)
    }
}
