/*
 * Starts a coroutine in the receiver scope that calls redo on the given queue.
 */
package ixlavik.ui.fiteditor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ixlavik.utils.UndoRedoQueue

fun CoroutineScope.redoFromShortcut(undoRedoQueue: UndoRedoQueue<*>) {
    launch {
        undoRedoQueue.redo()
    }
}
