/*
 * Wraps another LazyListScope so that each entry added through item or items gets a running
 * selection index. Each such entry is boxed with a background that shows when the model reports
 * the index selected, and a mouse press selects that index. addedItemCount advances as entries are
 * declared, so indices follow declaration order, and sticky headers take no index.
 */
package compose.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import compose.input.onMousePress
import compose.utils.markSelected

class LazyListScopeWithSelection(
  val delegate: LazyListScope,
  val selection: ListSelectionModel,
  val selectionBackground: androidx.compose.ui.graphics.Color
) : LazyListScope {

  // Number of items added so far; maps each item's position to its selection index.
  private var addedItemCount = 0

  @Composable
  private fun itemWrapper(lazyItemScope: LazyItemScope, itemIndex: Int, content: @Composable LazyItemScope.() -> Unit) {
    // The remembered state is keyed on both the model and the index, so a new model or a new
    // position builds a fresh derived state.
    val isSelected by remember(selection, itemIndex) { derivedStateOf { selection.isIndexSelected(itemIndex) } }
    val selectionColor = if (isSelected) selectionBackground else Color.Unspecified
    val modifier = Modifier
      .background(selectionColor)
      .onMousePress { selection.selectIndex(itemIndex) }
      .markSelected { isSelected }

    Box(modifier = modifier) {
      content(lazyItemScope)
    }
  }

  override fun item(key: Any?, contentType: Any?, content: @Composable (LazyItemScope.() -> Unit)) {
    // The count is copied before it is incremented because the lambda runs later during
    // composition, when addedItemCount already holds the final total.
    val index = addedItemCount
    delegate.item(key, contentType) { this@LazyListScopeWithSelection.itemWrapper(this, index, content) }
    addedItemCount += 1
  }

  override fun items(
    count: Int,
    key: ((index: Int) -> Any)?,
    contentType: (index: Int) -> Any?,
    itemContent: @Composable (LazyItemScope.(index: Int) -> Unit)
  ) {
    val offset = addedItemCount
    // The indices continue from earlier calls: after one item call, items(3) gets offset 1, so its
    // entries use selection indices 1, 2 and 3.
    delegate.items(count, key, contentType) { index -> this@LazyListScopeWithSelection.itemWrapper(this, offset + index) { itemContent(index) } }
    addedItemCount += count
  }

  override fun stickyHeader(key: Any?, contentType: Any?, content: @Composable (LazyItemScope.() -> Unit)) {
    // Sticky headers are passed through without selection handling.
    delegate.stickyHeader(key, contentType) { content() }
  }

}
