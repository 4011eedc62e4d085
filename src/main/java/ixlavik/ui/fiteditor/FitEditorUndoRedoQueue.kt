/*
 * Declares three ways to add fit editor actions, typed against FitEditorUndoRedoContext, to an
 * undo/redo history; each takes a restoreSelection flag that defaults to true.
 */
package ixlavik.ui.fiteditor

import ixlavik.utils.UndoRedoAction
import ixlavik.utils.UndoRedoQueue

interface FitEditorUndoRedoQueue {

    /**
     * The in-projection also accepts actions written for any supertype of
     * FitEditorUndoRedoContext.
     */
    fun performAndAppend(
        action: UndoRedoAction<in FitEditorUndoRedoContext>,
        restoreSelection: Boolean = true,
    )

    fun performAndAppendComposite(
        restoreSelection: Boolean = true,
        block: suspend UndoRedoQueue.CompositeUndoRedoScope<FitEditorUndoRedoContext>.() -> Unit,
    )

    fun append(
        action: UndoRedoAction<in FitEditorUndoRedoContext>,
        restoreSelection: Boolean = true,
    )
}
