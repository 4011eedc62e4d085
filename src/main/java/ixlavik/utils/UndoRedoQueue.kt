package ixlavik.utils

/**
 * The actions done so far, in order, which can be undone and then redone. Each entry is a composite
 * of steps that are undone (in reverse order) and redone together. The actions run with the value
 * [context] gives at that moment as their context.
 */
class UndoRedoQueue<C>(private val context: () -> C) {

    interface CompositeUndoRedoScope<C> {
        suspend fun performAndAddStep(action: UndoRedoAction<C>)
    }

    private val entries = mutableListOf<UndoRedoAction<C>>()

    /**
     * The entries before this index can be undone; the ones from it on can be redone.
     */
    private var nextIndex = 0

    val canUndo: Boolean get() = nextIndex > 0

    val canRedo: Boolean get() = nextIndex < entries.size

    /**
     * Runs [block], whose performed steps become one entry (none if it performs none). Steps
     * performed before the block throws are still recorded.
     */
    suspend fun performAndAppendComposite(block: suspend CompositeUndoRedoScope<C>.() -> Unit) {
        val steps = mutableListOf<UndoRedoAction<C>>()
        val scope = object : CompositeUndoRedoScope<C> {
            override suspend fun performAndAddStep(action: UndoRedoAction<C>) {
                // The step is added only after perform returns, so a step that throws is not part
                // of the entry.
                with(context()) { action.perform() }
                steps.add(action)
            }
        }
        try {
            scope.block()
        } finally {
            // Runs even when the block throws, so steps already performed can still be undone
            // together.
            if (steps.isNotEmpty())
                append(compositeOf(steps))
        }
    }

    /**
     * Records an action that has already been done; whatever could be redone is dropped.
     */
    fun append(action: UndoRedoAction<C>) {
        // Appending after some undos drops the undone entries, so redo can no longer reach them.
        entries.removeTailFrom(nextIndex)
        entries.add(action)
        nextIndex = entries.size
    }

    suspend fun undo() {
        if (!canUndo) return
        // Decrement before indexing: with nextIndex 2, entry 1 is reverted and nextIndex becomes
        // 1.
        val action = entries[--nextIndex]
        with(context()) { action.revert() }
    }

    suspend fun redo() {
        if (!canRedo) return
        val action = entries[nextIndex++]
        with(context()) { action.perform() }
    }

    private fun compositeOf(steps: List<UndoRedoAction<C>>) = object : UndoRedoAction<C> {
        context(C)
        override suspend fun perform() {
            steps.forEach { it.perform() }
        }

        context(C)
        override suspend fun revert() {
            // Last step first, so each step is reverted before the steps it came after.
            steps.asReversed().forEach { it.revert() }
        }
    }

}
