/*
 * Tells whether a module type is a stasis webifier by asking the given EveData.
 */
package ixlavik.ui.fiteditor.effectcolumn

import eve.data.EveData
import eve.data.ModuleType
import eve.data.typeid.isStasisWebifier

internal object StasisWebifierRange {
    operator fun invoke(eveData: EveData, moduleType: ModuleType): Boolean {
        return eveData.isStasisWebifier(moduleType)
    }
}
