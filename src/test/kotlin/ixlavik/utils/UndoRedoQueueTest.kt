/*
 * Drives an UndoRedoQueue with steps that only log +name when performed and -name when reverted.
 * The log thus gives the order of every perform and revert.
 */
package ixlavik.utils

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlinx.coroutines.runBlocking

class UndoRedoQueueTest {

    @Test
    fun `a composite is undone in reverse and redone in order, and a new entry drops what could be redone`() = runBlocking {
        val log = mutableListOf<String>()
        fun step(name: String) = object : PlainUndoRedoAction() {
            override suspend fun plainPerform() { log.add("+$name") }
            override suspend fun plainRevert() { log.add("-$name") }
        }
        val queue = UndoRedoQueue<Any?> { null }

        queue.performAndAppendComposite {
            performAndAddStep(step("a"))
            performAndAddStep(step("b"))
        }
        queue.undo()
        queue.redo()
        queue.undo()
        // append does not perform its entry: no +c or +d appears in the log.
        queue.append(undoRedoTogether(step("c"), step("d")))
        assertFalse(queue.canRedo)
        queue.undo()
        queue.undo()
        // The second undo after -d -c logs nothing, because the append dropped the a-b composite
        // that could have been redone.
        assertEquals(listOf("+a", "+b", "-b", "-a", "+a", "+b", "-b", "-a", "-d", "-c"), log)
    }

}
