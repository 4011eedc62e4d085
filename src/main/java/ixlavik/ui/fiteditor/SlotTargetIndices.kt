package ixlavik.ui.fiteditor

/**
 * The slot where "add another" puts a copy of the item at [index]: the first empty slot after it,
 * else the first empty slot before it; null when there is none.
 */
fun <T> addAnotherTargetIndex(items: List<T?>, index: Int): Int? =
    ((index + 1 until items.size) + (0 until index)).firstOrNull { items[it] == null }

/**
 * The slot that "remove one" empties, of the items [isSame] as the one at [index]: the last of them
 * other than it; null when there is none.
 */
fun <T : Any> removeSameItemTargetIndex(items: List<T?>, index: Int, isSame: (T, T) -> Boolean): Int? {
    // An empty slot at index has nothing to match, so the result is null.
    val item = items[index] ?: return null
    // Searching from the end picks the highest match; e.g. matches at 1, 3 and 5 with index 5 give
    // 3.
    return items.indices.lastOrNull { (it != index) && items[it]?.let { other -> isSame(other, item) } == true }
}
