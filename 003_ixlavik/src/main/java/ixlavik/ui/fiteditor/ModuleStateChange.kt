package ixlavik.ui.fiteditor

import eve.data.ModuleSlotType

import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.Module

/**
 * Makes a change of a module' state.
 */
private class ModuleStateChange(
    private val fit: Fit,
    private val slotType: ModuleSlotType, private val slotIndices: List<Int>,
    private val prevState: Module.State, private val newState: Module.State,
) : FitEditingAction() {

    context(FitEditorUndoRedoContext)
    override fun FittingEngine.ModificationScope.performEdit() {
        // Slots that are empty now are skipped rather than failing the edit.
        for (slotIndex in slotIndices) {
            fit.modules.inSlot(slotType, slotIndex)?.let { module ->
                setState(module, newState)
            }
        }
    }

    context(FitEditorUndoRedoContext)
    /**
     * Every module is restored to the single prevState, so the slots are assumed to have shared
     * one state before the edit.
     */
    override fun FittingEngine.ModificationScope.revertEdit() {
        for (slotIndex in slotIndices) {
            fit.modules.inSlot(slotType, slotIndex)?.let { module ->
                setState(module, prevState)
            }
        }
    }
}
