package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import compose.input.onKeyShortcut
import ixlavik.ui.tooltip
import ixlavik.utils.thenIf

/**
 * The variations an item can be switched between, in order; switching goes round from the last to
 * the first.
 */
@Immutable
class Carousel<T>(val items: List<T>) {

    /**
     * Null when the current item is not in the list or there are fewer than two items.
     */
    private fun step(current: T, delta: Int): T? {
        val index = items.indexOf(current)
        if ((index == -1) || (items.size < 2)) return null
        // mod keeps the index non-negative: with three items, index 0 and delta -1 give 2.
        return items[(index + delta).mod(items.size)]
    }

    /**
     * The item after [current]; null if there is no other.
     */
    fun next(current: T): T? = step(current, 1)

    /**
     * The item before current, going round from the first to the last; null under the same rules
     * as next.
     */
    fun previous(current: T): T? = step(current, -1)

}

/**
 * Shows [item], which the carousel's keys switch to its neighbours.
 */
@Composable
fun <T> CarouselSlotContent(
    carousel: Carousel<T>,
    item: T,
    modifier: Modifier = Modifier,
    content: @Composable (T) -> Unit
) {
    val count = carousel.items.size
    Box(
        modifier = modifier.thenIf(count > 1) {
            // Shown only when there is more than one variation, counting from one.
            tooltip("Variation ${carousel.items.indexOf(item) + 1} of $count")
        },
        contentAlignment = Alignment.CenterStart
    ) {
        content(item)
    }
}

/**
 * Switches [current] to the next or previous item of the carousel with the carousel's keys.
 */
fun <T> Modifier.carouselShortcuts(carousel: Carousel<T>, current: T, onChange: (T) -> Unit): Modifier = this
    .onKeyShortcut(FitEditorKeyShortcuts.carouselNext) {
        // A null step leaves the item as it is and onChange is not called.
        carousel.next(current)?.let(onChange)
    }
    .onKeyShortcut(FitEditorKeyShortcuts.carouselPrevious) {
        carousel.previous(current)?.let(onChange)
    }
