/*
 * Declares the selection contract the list wrapper queries for each item: index membership,
 * selecting and deselecting single indices, and navigation calls that each return a Boolean.
 */
package compose.widgets

interface ListSelectionModel {
  fun isIndexSelected(index: Int): Boolean
  fun selectIndex(index: Int)
  fun deselectIndex(index: Int)
  fun selectPrevious(): Boolean
  fun selectNext(): Boolean
  fun selectFirst(): Boolean
  fun selectLast(): Boolean
  fun selectPreviousPage(itemsInPage: Int): Boolean
  fun selectNextPage(itemsInPage: Int): Boolean
  val focusedIndex: Int?
}
