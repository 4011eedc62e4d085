/*
 * Base for undo/redo actions that need no context. perform and revert ignore the context receiver
 * and call the plain abstract methods.
 */
package ixlavik.utils

public abstract class PlainUndoRedoAction : UndoRedoAction<Any?> {
    context(Any?)
    override suspend fun perform() {
        plainPerform()
    }

    abstract suspend fun plainPerform()

    context(Any?)
    override suspend fun revert() {
        plainRevert()
    }

    abstract suspend fun plainRevert()
}
