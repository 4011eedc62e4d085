package ixlavik.utils

/**
 * An action that can be undone and redone whose functions are provided an explicit context of type [C]
 */
interface UndoRedoAction<in C> {
    /**
     * Both functions run with C as a context receiver, so callers must supply one.
     */
    context(C)
    suspend fun perform()
    context(C)
    suspend fun revert()
}
