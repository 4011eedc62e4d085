package ixlavik.utils

/**
 * Chains up to three undo-redo actions so that they are undone and redone
 * together
 *
 * @param action1 the action to perform first
 * @param action2 the action to perform second
 * @param action3 the action to perform third
 * @return the new combined action
 */
fun <C> undoRedoTogether(action1: UndoRedoAction<C>?, action2: UndoRedoAction<C>?, action3: UndoRedoAction<C>? = null): UndoRedoAction<C> =
    object : UndoRedoAction<C> {
        context(C)
        override suspend fun perform() {
            // Null actions are skipped, so passing nulls yields a partial or no-op action.
            action1?.perform()
            action2?.perform()
            action3?.perform()
        }

        context(C)
        override suspend fun revert() {
            // Reverts in reverse order, so each action is undone on the state that it left.
            action3?.revert()
            action2?.revert()
            action1?.revert()
        }
    }
