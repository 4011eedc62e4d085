/*
 * Acts as a module-type filter, true only for types that isMissileLauncher accepts, so it can be
 * passed as a plain function.
 */
package ixlavik.ui.fiteditor.effectcolumn

import eve.data.EveData
import eve.data.ModuleType
import eve.data.typeid.isMissileLauncher

internal object MissileLauncherRateOfFire : (EveData, ModuleType) -> Boolean {

    override fun invoke(eveData: EveData, moduleType: ModuleType): Boolean {
        return isMissileLauncher(eveData, moduleType)
    }

}
