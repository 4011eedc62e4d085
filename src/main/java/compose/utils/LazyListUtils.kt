/*
 * Scrolls a lazy list just far enough to show an item, bottom-aligning it when it lies below the
 * viewport, and maps a pixel offset to the visible item under it. Sizes of items that are not laid
 * out are taken from the last visible item.
 */
package compose.utils

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls to make the item at the given index visible.
 */
suspend fun LazyListState.scrollToMakeVisible(index: Int) {

    val viewportHeight = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset

    val visibleItemsInfo = layoutInfo.visibleItemsInfo
    // With nothing laid out there are no sizes to measure from, so no scroll happens.
    if (visibleItemsInfo.isEmpty()) {
        return
    }

    val firstVisibleItem = visibleItemsInfo.first()
    val lastVisibleItem = visibleItemsInfo.last()

    if (index <= firstVisibleItem.index) {
        animateScrollToItem(index = index, scrollOffset = 0)
    } else if (index == lastVisibleItem.index) {
        if (lastVisibleItem.offset + lastVisibleItem.size <= viewportHeight) {
            // no need to scroll, we're fully visible already
        } else {
            var distanceToItem = 0
            var visibleItemIndex = visibleItemsInfo.lastIndex
            // Sums item sizes from the bottom up until they fill the viewport. With a viewport of
            // 100 and 30px items, the sum stops at 120, and the list scrolls to the
            // fourth-from-last item at offset 20, so the last item ends exactly at the bottom.
            while (distanceToItem < viewportHeight) {
                val visibleItem = visibleItemsInfo[visibleItemIndex]
                distanceToItem += visibleItem.size
                visibleItemIndex -= 1
            }
            animateScrollToItem(
                index = visibleItemsInfo[visibleItemIndex + 1].index,
                scrollOffset = distanceToItem - viewportHeight,
            )
        }
    } else if (index == lastVisibleItem.index + 1) {
        // The target item is not laid out yet, so its size is taken to equal the last visible
        // item's.
        var distanceToItem = lastVisibleItem.size
        var visibleItemIndex = visibleItemsInfo.lastIndex
        while (distanceToItem < viewportHeight) {
            val visibleItem = visibleItemsInfo[visibleItemIndex]
            distanceToItem += visibleItem.size
            visibleItemIndex -= 1
        }
        animateScrollToItem(
            index = visibleItemsInfo[visibleItemIndex + 1].index,
            scrollOffset = distanceToItem - viewportHeight,
        )
    } else if (index > lastVisibleItem.index) {
        // With a viewport of 100, 30px items and index 20, this gives scrollIndex 17 and offset
        // 20. Items 18 to 20 then show in full, plus 10px of item 17.
        val scrollIndex = index - viewportHeight / lastVisibleItem.size
        val scrollOffset =
            lastVisibleItem.size - viewportHeight % lastVisibleItem.size
        animateScrollToItem(index = scrollIndex, scrollOffset = scrollOffset)
    }
}


/**
 * Returns null when the offset falls in no visible item, such as outside the laid-out items.
 */
fun LazyListState.itemIndexAt(offset: Float): Int? {
    return layoutInfo.visibleItemsInfo.firstOrNull { item ->
        offset >= item.offset && offset < item.offset + item.size
    }?.index
}
