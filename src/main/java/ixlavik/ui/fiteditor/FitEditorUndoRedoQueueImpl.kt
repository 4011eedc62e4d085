/*
 * Records fit editor edits in an undo/redo queue, optionally paired with a step that reselects the
 * frame that was selected when the edit was recorded. Both perform entry points go through one
 * private method, which runs the delegate's composite synchronously and adds the selection step
 * first. It then runs the caller's block through a scope that turns FitEditorUndoRedoActionFailed
 * into a shown error. The append path performs nothing and bundles the selection step with the
 * action instead.
 */
package ixlavik.ui.fiteditor

import kotlinx.coroutines.runBlocking
import ixlavik.utils.UndoRedoAction
import ixlavik.utils.UndoRedoQueue
import ixlavik.utils.undoRedoTogether

internal class FitEditorUndoRedoQueueImpl(
    private val selectedIndex: () -> Int?,
    val delegate: UndoRedoQueue<FitEditorUndoRedoContext>
) : FitEditorUndoRedoQueue {
    private fun currentlySelectedIndex(): Int? = selectedIndex()

    /**
     * The index is read once, when this method is called, and not later. The returned action
     * selects that same index on both perform and revert, so undo and redo both return to the
     * frame selected at recording time.
     */
    private fun restoreSelectionAction(): UndoRedoAction<FitEditorUndoRedoContext> {
        val selectedIndex = currentlySelectedIndex()
        return object : UndoRedoAction<FitEditorUndoRedoContext> {
            context(FitEditorUndoRedoContext)
            override suspend fun perform() {
                selectFrame(selectedIndex)
            }

            context(FitEditorUndoRedoContext)
            override suspend fun revert() {
                perform()
            }
        }
    }

    override fun performAndAppend(
        action: UndoRedoAction<FitEditorUndoRedoContext>,
        restoreSelection: Boolean
    ) = performAndAppendCompositeRestoringSelection(restoreSelection) {
        performAndAddStep(action)
    }

    override fun performAndAppendComposite(
        restoreSelection: Boolean,
        block: suspend UndoRedoQueue.CompositeUndoRedoScope<FitEditorUndoRedoContext>.() -> Unit
    ) = performAndAppendCompositeRestoringSelection(restoreSelection, block)

    private fun performAndAppendCompositeRestoringSelection(
        restoreSelection: Boolean,
        block: suspend UndoRedoQueue.CompositeUndoRedoScope<FitEditorUndoRedoContext>.() -> Unit
    ) {
        // runBlocking makes these overrides synchronous, so the calling thread waits until the
        // whole composite has been performed.
        runBlocking {
            delegate.performAndAppendComposite {
                if (restoreSelection)
                    // The selection step is added before the block's steps, inside the same
                    // composite.
                    performAndAddStep(restoreSelectionAction())
                exceptionCatchingCompositeUndoRedoScope(this@performAndAppendComposite).block()
            }
        }
    }

    /**
     * No step is performed and no error-catching wrapper is applied here. The selection step and
     * the action are passed to the delegate as a single action.
     */
    override fun append(
        action: UndoRedoAction<FitEditorUndoRedoContext>,
        restoreSelection: Boolean
    ) = delegate.append(
        if (restoreSelection)
            undoRedoTogether(restoreSelectionAction(), action)
        else
            action
    )

    // Wraps the scope so that FitEditorUndoRedoActionFailed is shown to the user instead of propagating
    private fun exceptionCatchingCompositeUndoRedoScope(
        delegateScope: UndoRedoQueue.CompositeUndoRedoScope<FitEditorUndoRedoContext>
    ): UndoRedoQueue.CompositeUndoRedoScope<FitEditorUndoRedoContext> = object : UndoRedoQueue.CompositeUndoRedoScope<FitEditorUndoRedoContext> {
        // The delegate scope never sees this failure type, because perform and revert return
        // normally after showing errorMessage. Any other exception still propagates.
        override suspend fun performAndAddStep(action: UndoRedoAction<FitEditorUndoRedoContext>) =
            delegateScope.performAndAddStep(object : UndoRedoAction<FitEditorUndoRedoContext> {
                context(FitEditorUndoRedoContext)
                override suspend fun perform() {
                    try {
                        action.perform()
                    } catch (failed: FitEditorUndoRedoActionFailed) {
                        showError(failed.errorMessage)
                    }
                }

                context(FitEditorUndoRedoContext)
                override suspend fun revert() {
                    try {
                        action.revert()
                    } catch (failed: FitEditorUndoRedoActionFailed) {
                        showError(failed.errorMessage)
                    }
                }
            })
    }
}
