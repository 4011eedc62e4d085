package compose.widgets

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import compose.input.onKeyShortcut

/**
 * A selection of at most one index in 0..[getMaxSelectableIndex], skipping the indices that are
 * not [isSelectable]. The navigation methods return whether the selection changed.
 */
abstract class SingleItemSelectionModel(initialSelectedIndex: Int?) : ListSelectionModel {

    /**
     * Kept in Compose state, so composables that read it recompose when it changes. Only this
     * class's methods can set it.
     */
    var selectedIndex: Int? by mutableStateOf(initialSelectedIndex)
        private set

    abstract fun getMaxSelectableIndex(): Int

    open fun isSelectable(index: Int): Boolean = true

    override val focusedIndex: Int?
        get() = selectedIndex

    override fun isIndexSelected(index: Int) = selectedIndex == index

    // Indices outside the model, or not selectable, are ignored
    override fun selectIndex(index: Int) {
        // For example, -1 (from indexOf of a missing item) leaves the selection unchanged.
        if ((index in 0..getMaxSelectableIndex()) && isSelectable(index))
            selectedIndex = index
    }

    override fun deselectIndex(index: Int) {
        // Deselecting any other index does nothing.
        if (selectedIndex == index)
            selectedIndex = null
    }

    // Selects the first selectable index of the given ones
    private fun selectFirstOf(indices: IntProgression): Boolean {
        // Every candidate is checked again here, because callers may pass progressions that start
        // outside 0..max or that run through unselectable indices.
        val index = indices.firstOrNull { (it in 0..getMaxSelectableIndex()) && isSelectable(it) }
        if ((index == null) || (index == selectedIndex))
            return false
        selectedIndex = index
        return true
    }

    /**
     * With nothing selected, the search starts at max. For example, with max 9 it scans 9 down to
     * 0, so Up selects the last selectable index.
     */
    override fun selectPrevious() = selectFirstOf((selectedIndex ?: (getMaxSelectableIndex() + 1)) - 1 downTo 0)

    /**
     * With nothing selected, the search starts at 0, so Down selects the first selectable index.
     */
    override fun selectNext() = selectFirstOf((selectedIndex ?: -1) + 1 .. getMaxSelectableIndex())

    override fun selectFirst() = selectFirstOf(0 .. getMaxSelectableIndex())

    override fun selectLast() = selectFirstOf(getMaxSelectableIndex() downTo 0)

    /**
     * The search runs upward from selected − page, so a skipped index moves toward the current
     * one. For example, selected 12 with a page of 5 scans from 7 upward.
     */
    override fun selectPreviousPage(itemsInPage: Int) =
        selectFirstOf(((selectedIndex ?: 0) - itemsInPage).coerceAtLeast(0) .. getMaxSelectableIndex())

    /**
     * For example, selected 3, a page of 5 and max 20 scan down from 8.
     */
    override fun selectNextPage(itemsInPage: Int) =
        selectFirstOf(((selectedIndex ?: 0) + itemsInPage).coerceAtMost(getMaxSelectableIndex()) downTo 0)
}

/**
 * A single-item selection of the indices in [range].
 */
open class RangeSingleItemSelectionModel(
    initialSelectedIndex: Int?,
    private val range: IntRange
) : SingleItemSelectionModel(initialSelectedIndex) {

    /**
     * For IntRange.EMPTY (1..0), last is 0. isSelectable rejects that 0, so nothing can be
     * selected.
     */
    override fun getMaxSelectableIndex() = range.last

    override fun isSelectable(index: Int) = index in range

    companion object {
        /**
         * One shared instance. Its range is empty, so its selectedIndex stays null.
         */
        val Empty = RangeSingleItemSelectionModel(null, IntRange.EMPTY)
    }
}

/**
 * A single-item selection of the items of a list.
 */
class SingleItemListSelectionModel<T>(val items: List<T>) : RangeSingleItemSelectionModel(null, items.indices) {

    fun selectedItem(): T? = selectedIndex?.let(items::getOrNull)

    /**
     * A missing item gives -1, which is ignored. With duplicates, indexOf picks the first
     * occurrence.
     */
    fun selectItem(item: T) = selectIndex(items.indexOf(item))
}

/**
 * A new items list (by equals) builds a new model, and the selection goes back to none.
 */
@Composable
fun <T> rememberSingleItemSelectionModel(items: List<T>): SingleItemListSelectionModel<T> =
    remember(items) { SingleItemListSelectionModel(items) }

/**
 * Every navigation method returns false, so moveSelectionWithKeys never consumes a key.
 */
object NoSelectionModel : ListSelectionModel {
    override fun isIndexSelected(index: Int) = false
    override fun selectIndex(index: Int) { }
    override fun deselectIndex(index: Int) { }
    override fun selectPrevious() = false
    override fun selectNext() = false
    override fun selectFirst() = false
    override fun selectLast() = false
    override fun selectPreviousPage(itemsInPage: Int) = false
    override fun selectNextPage(itemsInPage: Int) = false
    override val focusedIndex: Int? get() = null
}

/**
 * Moves the selection with the arrow, Home/End and (when [itemsInPage] is given) PageUp/PageDown
 * keys. A key is consumed only when it changes the selection.
 */
fun Modifier.moveSelectionWithKeys(
    selectionModel: ListSelectionModel,
    itemsInPage: (() -> Int)? = null,
    onPreview: Boolean = false,
): Modifier = this
    .onKeyShortcut(Key.DirectionUp, onPreview) { consumeEvent = selectionModel.selectPrevious() }
    .onKeyShortcut(Key.DirectionDown, onPreview) { consumeEvent = selectionModel.selectNext() }
    .onKeyShortcut(Key.MoveHome, onPreview) { consumeEvent = selectionModel.selectFirst() }
    .onKeyShortcut(Key.MoveEnd, onPreview) { consumeEvent = selectionModel.selectLast() }
    .onKeyShortcut(Key.PageUp, onPreview) {
        // With no itemsInPage, the key is never consumed. When it is given, it is read again on
        // each press.
        consumeEvent = (itemsInPage != null) && selectionModel.selectPreviousPage(itemsInPage())
    }
    .onKeyShortcut(Key.PageDown, onPreview) {
        consumeEvent = (itemsInPage != null) && selectionModel.selectNextPage(itemsInPage())
    }

/**
 * The number of items currently shown, at least partly.
 */
fun LazyListState.itemsInPage(): Int = layoutInfo.visibleItemsInfo.size
