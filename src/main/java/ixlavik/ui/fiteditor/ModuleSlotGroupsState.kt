/*
 * Holds each module rack's slot groups as Compose state, indexed by position in MODULE_RACK_ORDER,
 * so readers recompose when a rack is replaced. Setting the grouping flag saves it to the fit's
 * saved state and regroups every rack.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList

import eve.data.ModuleSlotType

import ixlavik.fitting.Fit
import ixlavik.utils.onSet

@Stable
class ModuleSlotGroupsState(
    private val fit: Fit,
    private val savedFitState: FitEditorFitSavedState
) {
    var groupWeapons: Boolean by mutableStateOf(savedFitState.groupWeapons).onSet {
        savedFitState.groupWeapons = it

        for ((rackIndex: Int, slotType: ModuleSlotType) in MODULE_RACK_ORDER.withIndex()) {
            slotGroupsByRackIndex[rackIndex] = moduleGrouping(fit, slotType, it)
        }
    }

    /**
     * Declared after groupWeapons, so its initializer reads that flag's starting value.
     */
    private val slotGroupsByRackIndex = MODULE_RACK_ORDER
        .map { moduleGrouping(fit, it, groupWeapons) }
        .toMutableStateList()

    operator fun get(rackIndex: Int): List<ModuleSlotGroup> =
        slotGroupsByRackIndex[rackIndex]

    operator fun set(rackIndex: Int, groups: List<ModuleSlotGroup>) {
        slotGroupsByRackIndex[rackIndex] = groups
    }
}
