package ixlavik.ui.fiteditor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import compose.widgets.SingleItemSelectionModel
import eve.data.ModuleSlotType

/**
 * The selection of one row of the fit editor's grid. Only slot rows can be selected; they register
 * themselves while they are shown.
 */
class SlotSelectionModel : SingleItemSelectionModel(null) {

    /**
     * Sorted, so the last element is the highest shown slot row; a row registered twice is kept
     * once.
     */
    private val selectableRows = sortedSetOf<Int>()

    /**
     * The module slot whose row is to be selected once it is shown, after the rows of its rack
     * were regrouped.
     */
    internal var slotToSelect: Pair<ModuleSlotType, Int>? by mutableStateOf(null)

    internal fun onSlotRowShown(rowIndex: Int) {
        selectableRows.add(rowIndex)
    }

    internal fun onSlotRowHidden(rowIndex: Int) {
        selectableRows.remove(rowIndex)
    }

    /**
     * With no slot row shown, -1 reports that no index can be selected.
     */
    override fun getMaxSelectableIndex() = selectableRows.lastOrNull() ?: -1

    override fun isSelectable(index: Int) = index in selectableRows

    /**
     * Every group change selects the group's first slot, whichever slot was added or removed, once
     * that row is shown again.
     */
    private fun selectRowOf(group: ModuleSlotGroup) {
        slotToSelect = group.slotType to group.firstSlotIndex
    }

    fun onGroupAssembled(group: MultiModuleSlot) = selectRowOf(group)

    fun onGroupDisbanded(group: MultiModuleSlot) = selectRowOf(group)

    fun onSlotAddedToGroup(group: MultiModuleSlot, slotIndex: Int) = selectRowOf(group)

    fun onSlotRemovedFromGroup(group: MultiModuleSlot, slotIndex: Int) = selectRowOf(group)

}
