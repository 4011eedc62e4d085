/*
 * Builds undoable actions that change how the slots of one rack are grouped in the fit editor.
 * Each action pairs inverse helpers in perform and revert: assemble with disband, and add slot
 * with remove slot. Each helper reads this rack's entry in context.moduleSlotGroupsState, stores
 * the result of the overload taking those groups, then notifies context.selectionModel. The add
 * and remove actions keep the group returned by their last change, so repeated undo and redo work
 * on the current group. The public factory rackSlotGroupingActions returns the private
 * implementation.
 */
package ixlavik.ui.fiteditor

import eve.data.ModuleSlotType
import ixlavik.fitting.Fit
import ixlavik.utils.UndoRedoAction

/**
 * rackIndex picks the entry of moduleSlotGroupsState that is read and replaced; fit and slotType
 * go only to the disband, add and remove overloads.
 */
private class RackSlotGroupingActionsImpl(private val rackIndex: Int,
                                          private val fit: Fit,
                                          private val slotType: ModuleSlotType) : RackSlotGroupingActions() {
    /**
     * Perform and revert both use the same group instance, since assembling or disbanding returns
     * no new group here.
     */
    override fun assembleGroupAction(group: MultiModuleSlot): UndoRedoAction<FitEditorUndoRedoContext> {
        return object : UndoRedoAction<FitEditorUndoRedoContext> {
            context(FitEditorUndoRedoContext)
            override suspend fun perform() {
                assembleGroup(this@FitEditorUndoRedoContext, group)
            }

            context(FitEditorUndoRedoContext)
            override suspend fun revert() {
                disbandGroup(this@FitEditorUndoRedoContext, group)
            }
        }
    }

    override fun disbandGroupAction(group: MultiModuleSlot): UndoRedoAction<FitEditorUndoRedoContext> {
        return object : UndoRedoAction<FitEditorUndoRedoContext> {
            context(FitEditorUndoRedoContext)
            override suspend fun perform() {
                disbandGroup(this@FitEditorUndoRedoContext, group)
            }

            context(FitEditorUndoRedoContext)
            override suspend fun revert() {
                assembleGroup(this@FitEditorUndoRedoContext, group)
            }
        }
    }

    override fun addSlotAction(group: MultiModuleSlot, slotIndex: Int): UndoRedoAction<FitEditorUndoRedoContext> {
        return object : UndoRedoAction<FitEditorUndoRedoContext> {
            // Each change produces a new group instance; keep the latest one
            var updatedGroup = group

            context(FitEditorUndoRedoContext)
            override suspend fun perform() {
                // Working from updatedGroup rather than group means a redo after a revert adds to
                // the group the removal produced. For example, adding slot 3 gives G1, the revert
                // removes slot 3 from G1 and gives G2, and the redo adds slot 3 to G2.
                updatedGroup = addSlot(this@FitEditorUndoRedoContext, updatedGroup, slotIndex)
            }

            context(FitEditorUndoRedoContext)
            override suspend fun revert() {
                updatedGroup = removeSlot(this@FitEditorUndoRedoContext, updatedGroup, slotIndex)
            }
        }
    }

    override fun removeSlotAction(group: MultiModuleSlot, slotIndex: Int): UndoRedoAction<FitEditorUndoRedoContext> {
        return object : UndoRedoAction<FitEditorUndoRedoContext> {
            // Each change produces a new group instance; keep the latest one
            var updatedGroup = group

            context(FitEditorUndoRedoContext)
            override suspend fun perform() {
                // Mirrors addSlotAction: removal gives a new group, and the revert re-adds
                // slotIndex to that group, not to the original.
                updatedGroup = removeSlot(this@FitEditorUndoRedoContext, updatedGroup, slotIndex)
            }

            context(FitEditorUndoRedoContext)
            override suspend fun revert() {
                updatedGroup = addSlot(this@FitEditorUndoRedoContext, updatedGroup, slotIndex)
            }
        }
    }

    /**
     * The groups state is replaced first and the selection model is told afterwards, for both
     * assemble and disband.
     */
    private fun assembleGroup(context: FitEditorUndoRedoContext, group: MultiModuleSlot) {
        context.moduleSlotGroupsState[rackIndex] =
            assembleGroup(context.moduleSlotGroupsState[rackIndex], group)
        context.selectionModel.onGroupAssembled(group)
    }

    private fun disbandGroup(context: FitEditorUndoRedoContext, group: MultiModuleSlot) {
        context.moduleSlotGroupsState[rackIndex] =
            disbandGroup(fit, slotType, context.moduleSlotGroupsState[rackIndex], group)
        context.selectionModel.onGroupDisbanded(group)
    }

    private fun addSlot(context: FitEditorUndoRedoContext,
                        group: MultiModuleSlot,
                        slotIndex: Int): MultiModuleSlot {
        var moduleSlotGroups = context.moduleSlotGroupsState[rackIndex]

        // The overload returns the new list of groups together with the changed group. The list
        // replaces the rack's state, and the group goes to the selection model and back to the
        // caller.
        val (updatedGroups, updatedGroup) = addSlot(fit, slotType, moduleSlotGroups, group, slotIndex)
        moduleSlotGroups = updatedGroups
        context.moduleSlotGroupsState[rackIndex] = moduleSlotGroups
        context.selectionModel.onSlotAddedToGroup(updatedGroup, slotIndex)
        return updatedGroup
    }

    private fun removeSlot(context: FitEditorUndoRedoContext,
                           group: MultiModuleSlot,
                           slotIndex: Int): MultiModuleSlot {
        var moduleSlotGroups = context.moduleSlotGroupsState[rackIndex]

        // Same flow as addSlot, with onSlotRemovedFromGroup receiving the group after removal.
        val (updatedGroups, updatedGroup) = removeSlot(fit, slotType, moduleSlotGroups, group, slotIndex)
        moduleSlotGroups = updatedGroups
        context.moduleSlotGroupsState[rackIndex] = moduleSlotGroups
        context.selectionModel.onSlotRemovedFromGroup(updatedGroup, slotIndex)
        return updatedGroup
    }
}

/**
 * The undoable changes of the groups of the rack at [rackIndex] in [MODULE_RACK_ORDER].
 */
fun rackSlotGroupingActions(rackIndex: Int, fit: Fit, slotType: ModuleSlotType): RackSlotGroupingActions =
    RackSlotGroupingActionsImpl(rackIndex, fit, slotType)
