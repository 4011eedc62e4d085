/*
 * Visits nodes level by level from the receiver and calls an action on each one; the sequence form
 * yields the same order lazily.
 */
package ixlavik.utils

inline fun <T> T.inBfsOrder(
    children: (T) -> Iterable<T>,
    isTree: Boolean = false,
    initialQueueCapacity: Int = 0,
    action: (T) -> Unit
) {
    val queue = ArrayDeque<T>(initialQueueCapacity)
    queue.add(this)
    val visited = if (isTree) null else mutableSetOf(this)
    while (queue.isNotEmpty()) {
        val item = queue.removeFirst()
        action(item)
        visited?.add(item)
        for (child in children(item)) {
            // In tree mode there is no visited set, so the null comparison is false and no child
            // is skipped.
            if (visited?.add(child) == false) continue
            queue.add(child)
        }
    }
}

fun <T> T.bfsSequence(
    children: (T) -> Iterable<T>,
    isTree: Boolean = false,
    initialQueueCapacity: Int = 0,
): Sequence<T> = sequence {
    inBfsOrder(children, isTree, initialQueueCapacity) { yield(it) }
}
