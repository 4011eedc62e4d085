/*
 * Lays out a grid as a Column of Rows whose cells take their widths from one shared list of column
 * widths. SimpleGrid remembers a GridScope and runs the caller's content in it inside a Column.
 * Each row call builds a Row, tints it when the selection model reports its index as selected, and
 * hands a GridRowScope to the row content. Cells in that scope add up the fixed widths of the
 * columns they span and weight any unspecified columns so that they share the leftover width. Rows
 * declared without an index read it from LocalRowIndex, so they must sit inside inRow.
 */
package compose.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.isUnspecified

@Stable
class GridScope(
    private val columnWidths: List<Dp>,
    internal val rowSelectionModel: ListSelectionModel,
    private val selectedBackgroundColor: Color,
    private val selectedContentColor: Color,
    private val defaultRowModifier: Modifier,
    private val rowVerticalAlignment: Alignment.Vertical,
    val defaultCellModifier: Modifier,
    private val defaultCellContentAlignment: (Int) -> Alignment =
        { Alignment.Center },
) {

    @Composable
    fun row(
        rowIndex: Int,
        modifier: Modifier = defaultRowModifier,
        verticalAlignment: Alignment.Vertical = rowVerticalAlignment,
        content: @Composable GridRowScope.() -> Unit
    ) {
        // The derived state calls isIndexSelected on each read but recomposes only when the
        // Boolean changes, and keying remember on the model and the index rebuilds it when either
        // of them changes.
        val isSelected by remember(rowSelectionModel, rowIndex) {
            derivedStateOf { rowSelectionModel.isIndexSelected(rowIndex) }
        }
        // The drag helper's row modifier goes before the caller's modifier, so every indexed row
        // carries it even when the caller passes its own modifier.
        rowImpl(rowIndex, dragHelper.rowModifier(rowIndex) then modifier, verticalAlignment, isSelected, content)
    }

    @Composable
    private fun rowImpl(rowIndex: Int, modifier: Modifier, 
        verticalAlignment: Alignment.Vertical,
        isSelected: Boolean,content: @Composable (GridRowScope.() -> Unit)) {
        // Unselected rows get Color.Unspecified, which leaves them untinted, and they keep the
        // content color they inherit.
        val rowBackgroundColor = if (isSelected) selectedBackgroundColor else Color.Unspecified
        val rowContentColor = if (isSelected) selectedContentColor else LocalContentColor.current
        // Providing LocalContentColor here lets text and icons in the cells pick up the selected
        // color without any cell checking the selection.
        CompositionLocalProvider(LocalContentColor provides rowContentColor) {
            Row(
                modifier = Modifier.background(rowBackgroundColor) then modifier,
                verticalAlignment = verticalAlignment
            ) {
                GridRowScope(rowIndex, this).content()
            }
        }
    }

    /**
     * Provides [rowIndex] to the [row]s inside [content] that are declared without an explicit index.
     */
    @Composable
    inline fun inRow(rowIndex: Int, crossinline content: @Composable GridScope.() -> Unit) {
        CompositionLocalProvider(LocalRowIndex provides rowIndex) {
            content()
        }
    }

    @Composable
    fun row(
        modifier: Modifier = defaultRowModifier,
        content: @Composable GridRowScope.() -> Unit
    ) {
        // LocalRowIndex defaults to null, so a row with no enclosing inRow throws
        // IllegalStateException during composition.
        val rowIndex = LocalRowIndex.current ?: error("row without rowIndex must be wrapped in `inRow`")
        row(rowIndex, modifier) { content() }
    }

    // Runs dragToReorder with dragHelper as receiver, the same helper whose rowModifier every
    // indexed row carries.
    fun Modifier.dragRowToReorder(draggableContent: @Composable () -> Unit, canMoveToRow: (Int) -> Boolean, onDrop: (Int, Int) -> Unit): Modifier =  with(dragHelper) {dragToReorder(draggableContent, canMoveToRow, onDrop)}

    @Composable
    fun draggedRow(
        rowIndex: Int,
        modifier: Modifier = defaultRowModifier,
        verticalAlignment: Alignment.Vertical = rowVerticalAlignment,
        content: @Composable GridRowScope.() -> Unit
    )
    =rowImpl(rowIndex, modifier, verticalAlignment,false, content)

    inner class GridRowScope(
        val rowIndex: Int,
        rowScope: RowScope
    ) : RowScope by rowScope {

        val defaultCellModifier: Modifier
            get() = this@GridScope.defaultCellModifier

        // Unlike the derived state in row, this reads the model directly on every access.
        val isRowSelected
            get() = rowSelectionModel.isIndexSelected(rowIndex)

        /**
         * [cellIndex] is the 0-based index of the column where this cell sits.
         * [colSpan] is how many columns this cell spans.
         * Default [colSpan] is `1`.
         * Columns whose width is unspecified share the remaining row width by weight.
         */
        @Composable
        fun cell(
            cellIndex: Int,
            colSpan: Int = 1,
            modifier: Modifier = defaultCellModifier,
            contentAlignment: Alignment = defaultCellContentAlignment(cellIndex),
            content: @Composable GridCellScope.() -> Unit
        ) {
            // With 4 columns, cellIndex 2 and colSpan 2 reach 4 and pass, while colSpan 3 reaches
            // 5 and throws IllegalStateException.
            check(cellIndex + colSpan <= columnWidths.size) { "Too many cells in row ${rowIndex}" }

            val cellColumnWidths = columnWidths.subList(cellIndex, cellIndex + colSpan)
            val width = sum(cellColumnWidths.filter { it.isSpecified })
            val unspecifiedCount = cellColumnWidths.count { it.isUnspecified }
            // Spanning [80.dp, Unspecified, 40.dp] gives width 120.dp and one unspecified column,
            // so the cell is at least 120.dp wide and takes weight 1 of the row's leftover space.
            // When every spanned width is specified, the cell is fixed at their sum.
            val widthModifier = if (unspecifiedCount == 0) {
                Modifier.width(width)
            } else {
                Modifier.widthIn(min = width)
                    .weight(unspecifiedCount.toFloat())
            }

            Box(
                modifier = widthModifier
                    .fillMaxHeight()
                    .then(modifier),
                contentAlignment = contentAlignment
            ) {
                // Remembered per BoxScope, so recomposition does not create a new wrapper.
                val gridCellScope = remember(this) { GridCellScope(this) }
                gridCellScope.content()
            }
        }

        @Composable
        fun emptyCell(cellIndex: Int, colSpan: Int = 1) {
            // cell checks only the upper bound of the span, so the lower bound is checked here.
            require(colSpan >= 1) { "colSpan can't be less than 1; given $colSpan" }
            cell(
                cellIndex = cellIndex, colSpan = colSpan,
                content = {}
            )
        }
    }

    @Immutable
    class GridCellScope(private val boxScope: BoxScope) {
        /**
         * Exposes BoxScope.align to cell content without exposing the rest of BoxScope.
         */
        fun Modifier.align(alignment: Alignment) = with(boxScope) { this@align.align(alignment) }
    }

    // One helper per GridScope, shared by every row's modifier and by dragRowToReorder.
    internal val dragHelper = DragRowsToReorderHelper()

}

/**
 * The row index that [GridScope.row] uses when it is given none.
 */
val LocalRowIndex = compositionLocalOf<Int?> { null }

/**
 * An empty list sums to 0.dp.
 */
fun sum(values: List<Dp>): Dp = values.fold(0.dp) { total, value -> total + value }

/**
 * A grid of rows without selection, whose columns have [columnWidths].
 */
@Composable
fun SimpleGrid(
    columnWidths: List<Dp>,
    modifier: Modifier = Modifier,
    defaultRowModifier: Modifier = Modifier,
    rowVerticalAlignment: Alignment.Vertical = Alignment.Top,
    defaultCellModifier: Modifier = Modifier,
    content: @Composable GridScope.() -> Unit
) {
    // The scope is rebuilt only when one of these keys changes; content is not a key, so the same
    // scope serves every recomposition.
    val gridScope = remember(columnWidths, defaultRowModifier, rowVerticalAlignment, defaultCellModifier) {
        GridScope(
            columnWidths = columnWidths,
            rowSelectionModel = NoSelectionModel,
            selectedBackgroundColor = Color.Unspecified,
            selectedContentColor = Color.Unspecified,
            defaultRowModifier = defaultRowModifier,
            rowVerticalAlignment = rowVerticalAlignment,
            defaultCellModifier = defaultCellModifier,
        )
    }
    Column(modifier) {
        gridScope.content()
    }
}
