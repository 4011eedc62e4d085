package ixlavik.ui.fiteditor

import ixlavik.IxlavikContext
import ixlavik.fitting.FittingEngine
import ixlavik.utils.UndoRedoAction

/**
 * An undoable change of the fit, made through the fitting engine and saved to the repository.
 */
interface FitEditingAction : UndoRedoAction<FitEditorUndoRedoContext> {

    /**
     * Runs inside the modification scope that perform opens; the change is saved when that scope
     * ends.
     */
    context(FitEditorUndoRedoContext)
    fun FittingEngine.ModificationScope.performEdit()

    context(FitEditorUndoRedoContext)
    fun FittingEngine.ModificationScope.revertEdit()

    context(FitEditorUndoRedoContext)
    /**
     * Each perform or revert is one modifyAndSave call, so every step is saved as soon as it is
     * applied.
     */
    override suspend fun perform() {
        IxlavikContext.fits.modifyAndSave { performEdit() }
    }

    context(FitEditorUndoRedoContext)
    override suspend fun revert() {
        IxlavikContext.fits.modifyAndSave { revertEdit() }
    }

}

/**
 * A [FitEditingAction] from a pair of functions.
 */
fun fitEditingAction(
    perform: FittingEngine.ModificationScope.() -> Unit,
    revert: FittingEngine.ModificationScope.() -> Unit,
): FitEditingAction = object : FitEditingAction {
    context(FitEditorUndoRedoContext)
    // The functions receive only the modification scope, not the undo-redo context.
    override fun FittingEngine.ModificationScope.performEdit() = perform(this)

    context(FitEditorUndoRedoContext)
    override fun FittingEngine.ModificationScope.revertEdit() = revert(this)
}

/**
 * Thrown by an undo-redo action that cannot be done; the editor shows [errorMessage] to the user.
 */
class FitEditorUndoRedoActionFailed(val errorMessage: String) : Exception(errorMessage)

/**
 * Selects the row at [index] (the slot the user was on when an edit was made); a null index leaves
 * the selection as it is.
 */
fun FitEditorUndoRedoContext.selectFrame(index: Int?) {
    /**
     * Only a non-null index changes the selection.
     */
    index?.let { selectionModel.selectIndex(it) }
}
