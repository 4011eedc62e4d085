/*
 * Small list and collection helpers for null handling, index lookup, summing and padding.
 */
package ixlavik.utils

fun <T> nulls(size: Int): List<T?> = Nulls(size)

inline fun <T> Iterable<T?>.forEachNonNullIndexed(action: (Int, T) -> Unit) =
    forEachIndexed { i, x -> if (x != null) action(i, x) }

/**
 * Clearing the subList view removes the elements from fromIndex to the end of this list.
 */
fun <T> MutableList<T>.removeTailFrom(fromIndex: Int) = subList(fromIndex, size).clear()

fun <T> Collection<T>.indexOfOrNull(element: T): Int? = indexOf(element).takeIf { it != -1 }

fun <T> MutableCollection<T>.addNotNull(item: T?) = item?.let { add(it) }

inline fun <T> Iterable<T>.sumOfInts(selector: (T) -> Int): Int {
    var sum = 0
    for (element in this) { sum += selector(element) }
    return sum
}

/**
 * Never truncates: [1, 2] padded to 4 with 0 gives [1, 2, 0, 0], and a longer list is copied
 * unchanged.
 */
fun <T> List<T>.padEnd(length: Int, padValue: T): List<T> = buildList {
    addAll(this@padEnd)
    while (size < length) { add(padValue) }
}

fun <T> List<T?>.padEnd(length: Int): List<T?> = padEnd(length, null)
