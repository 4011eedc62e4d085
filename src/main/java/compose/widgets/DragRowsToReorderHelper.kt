package compose.widgets

import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.offset
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A helper for creating draggable and moveable rows that can be reordered by dragging.
 */
@Stable
class DragRowsToReorderHelper {

    // keep track of all visible rows so that when dragging starts we can show a visual of where we'd drop
    // and start the drag state at the proper position
    internal val rowBounds = mutableMapOf<Int, Rect>()

    /**
     * The index of the row that is currently being dragged, or null if none is being dragged.
     */
    internal var draggedRowIndex: Int? by mutableStateOf(null)
        private set

    // keep track of what content to draw with what position and size for an actual drag
    private var draggedContent: (@Composable () -> Unit)? by mutableStateOf(null)
    private var draggedContentPosition: Offset? by mutableStateOf(null)
    private var draggedContentSize: IntSize? by mutableStateOf(null)
    private var sortedTargetRows: List<TargetRow>? = null

    private var dragMarkerColor: Color? by mutableStateOf(null)
    /**
     * sortedTargetRows is a plain field rather than state, so this recomputes only when position
     * or size change; onDragStarted sets the rows together with draggedContentPosition, so that
     * write triggers it.
     */
    val dragTargetMarkerRowIndex: Int? by derivedStateOf<Int?>(structuralEqualityPolicy()) {
        val startTop = draggedContentPosition?.y ?: return@derivedStateOf null
        val height = draggedContentSize?.height ?: return@derivedStateOf null
        // With top 100 and height 40 the middle is 120.
        val draggedRowMiddle = startTop + height / 2f
        sortedTargetRows?.let { targetRows ->
            if (targetRows.isEmpty()) return@derivedStateOf null
            // find the insertion point of the dragged content's middle among the target rows
            val index = targetRows.binarySearch { row -> if (row.bounds.center.y < draggedRowMiddle) -1 else 1 }
            // The comparator never returns 0, so the search always gives -(insertion point) - 1.
            // With centers 20, 60, 100 and middle 70, i is 2, left is the row at 60 and right the
            // row at 100.
            val i = -index - 1
            val left = targetRows.getOrNull(i - 1)
            val right = targetRows.getOrNull(i)
            return@derivedStateOf when {
                // The middle lies above every center; right cannot be null here because the list
                // was checked to be non-empty.
                left == null -> right!!.index
                right == null -> targetRows[targetRows.lastIndex].index
                else -> {
                    // The middle is compared with the gap edges, left's bottom and right's top,
                    // not the centers; a tie picks right.
                    if (abs(draggedRowMiddle - left.bounds.bottom) < abs(draggedRowMiddle - right.bounds.top)) {
                        left.index
                    } else {
                        right.index
                    }
                }
            }
        }
        // Reached when no drag is in progress.
        null
    }

    /**
     * Tracks the bounds of the row at the given [rowIndex]. this must be applied to the row that will get dragged
     * in order for [dragToReorder] to find the correct rows for where to split the row when dragging a different
     * row above or below.
     */
    fun rowModifier(rowIndex: Int): Modifier = Modifier.composed {
        // take the color of the drop marker from the current theme
        dragMarkerColor = MaterialTheme.colors.onSurface
        // Keyed on rowIndex, so when a row's index changes, the entry for the old index is
        // removed.
        DisposableEffect(rowIndex) {
            onDispose {
                // forget the bounds of a row that leaves the composition
                rowBounds.remove(rowIndex)
            }
        }
        // Root coordinates keep rows and the dragged copy in one space.
        onGloballyPositioned { coordinates ->
            rowBounds[rowIndex] = coordinates.boundsInRoot()
        }
    }

    /**
     * Allow an object to be dragged vertically, with callbacks for when an object is dragged to another spot. Common
     * use case would be inserting a dragged row to a position in a list of rows.
     *
     * @param draggableContent a composable that represents the content that is being dragged, which can be displayed
     *  with the pointer. this should be the same content that was being rendered when the [rowModifier] was being
     *  tracked for the dragging of this content to work well.
     * @param canMoveToRow a callback that returns true if an item can move to the zero-based row index indicated
     * @param onDrop called when the item is dropped on the destination row, with this passed the original row that was dragged
     *  and the destination row it was dropped on specified as zero-based indexes.
     */
    fun Modifier.dragToReorder(
        draggableContent: @Composable () -> Unit,
        canMoveToRow: (rowIndex: Int) -> Boolean,
        onDrop: (fromRowIndex: Int, toRowIndex: Int) -> Unit,
    ): Modifier = composed {
        val state = rememberDraggableState { delta ->
            draggedContentPosition = draggedContentPosition?.let { it.copy(y = it.y + delta) }
        }
        // bounds of this draggable item, used to find the dragged row when a drag starts
        var draggedRowBounds by remember { mutableStateOf<Rect?>(null) }
        onGloballyPositioned { coordinates ->
            draggedRowBounds = coordinates.boundsInRoot()
        }.draggable(
            state = state,
            orientation = Orientation.Vertical,
            onDragStarted = {
                draggedRowBounds?.let { bounds ->
                    onDragStarted(draggableContent, canMoveToRow, bounds)
                }
            },
            onDragStopped = {
                val draggingRowIndex = draggedRowIndex
                val droppedOnIndex = dragTargetMarkerRowIndex
                onDragStopped()
                if (draggingRowIndex != null && droppedOnIndex != null) {
                    // Both indexes were read before onDragStopped cleared them. A target one past
                    // the last row means dropping after it.
                    onDrop(draggingRowIndex, droppedOnIndex)
                }
            }
        )
    }

    /**
     * Must be called when a drag starts in order to set up knowledge of the rows in a table to draw a marker
     * for each of the drag target locations.
     */
    internal fun onDragStarted(
        draggableContent: @Composable () -> Unit,
        canMoveToRow: (rowIndex: Int) -> Boolean,
        draggedRowBounds: Rect,
    ) {
        // rowBounds must hold at least one row, as maxBy throws on an empty map.
        val lastRow = rowBounds.maxBy { it.key }
        val listOfRows = rowBounds
            .mapNotNull { row ->
                if (canMoveToRow(row.key)) {
                    TargetRow(index = row.key, bounds = row.value)
                } else {
                    null
                }
            }.sortedBy { it.index }.let { rows ->
                if (canMoveToRow(lastRow.key + 1)) {
                    // add the row below our max row here if available to drop on
                    rows + TargetRow(
                        index = lastRow.key + 1,
                        bounds = Rect(topLeft = lastRow.value.bottomLeft, bottomRight = lastRow.value.bottomRight)
                    )
                } else {
                    rows
                }
            }
        if (listOfRows.isEmpty()) return
        // find the row the drag started on
        val draggedRowMiddle = draggedRowBounds.center.y
        // This needs an exact center match, so the dragged row must be tracked by rowModifier with
        // the same bounds and accepted by canMoveToRow.
        var draggedRow = listOfRows.binarySearchBy(draggedRowMiddle, selector = { it.bounds.center.y })
        // Without a match no drag state is set, so the deltas in rememberDraggableState change
        // nothing and no drop is reported.
        if (draggedRow < 0) {
            return
        }
        listOfRows.getOrNull(draggedRow)?.let { row ->
            draggedRowIndex = row.index
            draggedContent = draggableContent
            // The copy starts over the row itself, in root coordinates.
            draggedContentPosition = draggedRowBounds.topLeft
            sortedTargetRows = listOfRows
        }
    }

    /**
     * Call when a drag has stopped, to clean up related to the state of the drag, eg: set dragged index to null and
     * clean up other related fields.
     */
    internal fun onDragStopped() {
        draggedRowIndex = null
        draggedContent = null
        draggedContentPosition = null
        // Clearing the size hides the marker until the next drag's content is measured.
        draggedContentSize = null
        sortedTargetRows = null
    }

    @Composable
    fun DraggedContent() {
        draggedContent?.let { content ->
            // use an absolute offset to not impact layout/sizing of children matching what our tracked position was
            Box(modifier = Modifier
                .offset(0.dp, 0.dp)
                .onGloballyPositioned {
                    // The measured height feeds the marker's middle point, so no marker shows
                    // until this runs.
                    draggedContentSize = it.size
                }
                .absoluteOffset {
                    draggedContentPosition?.let { offset ->
                        IntOffset(offset.x.roundToInt(), offset.y.roundToInt())
                    } ?: IntOffset.Zero
                },
                contentAlignment = Alignment.TopStart,
                content = { content() }
            )
        }
    }

    fun DrawScope.drawDragTargetMarker() {
        dragMarkerColor?.let { dragMarkerColor ->
            val dragMarkerRow = dragTargetMarkerRowIndex
            if (dragMarkerRow != null) {
                val strokeWidth = 3.0f
                val y = rowBounds[dragMarkerRow]?.let { bounds ->
                    bounds.top + (if (dragMarkerRow == 0) strokeWidth / 2 else 0f)
                } ?: (rowBounds[dragMarkerRow - 1]!!.bottom - strokeWidth / 2) // must be after last row if not dragging to another row
                drawLine(
                    dragMarkerColor, start = Offset(0f, y),
                    end = Offset(size.width, y), strokeWidth
                )
            }
        }
    }
}

internal data class TargetRow(val index: Int, val bounds: Rect)
