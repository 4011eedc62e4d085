package ixlavik.ui.fiteditor

import ixlavik.utils.UndoRedoAction

/**
 * Simple action that records which slot is selected and can restore such a selection
 */
class RestoreSelectionAction(private val selectedIndex: Int?) : UndoRedoAction<FitEditorUndoRedoContext> {
    context(FitEditorUndoRedoContext)
    override suspend fun perform() {
        selectedIndex?.let { selectionModel.selectIndex(it) }
    }

    context(FitEditorUndoRedoContext)
    override suspend fun revert() {
        // Undo and redo both reapply the recorded selection; a null index leaves the current
        // selection unchanged.
        perform()
    }
}
