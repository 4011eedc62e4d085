/*
 * Builds a vertical lazy list inside a Box, with selection support and an optional scrollbar
 * overlaid at the right edge. The caller's item content runs against a LazyListScopeWithSelection
 * built from the selection model and highlight color, not the plain list scope. The list, the
 * scrollbar adapter and the focus-following effect all share one LazyListState, so they follow the
 * same scroll position.
 */
package compose.widgets

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import compose.utils.scrollToMakeVisible

@Composable
fun LazyColumnExt(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    showVerticalScrollbar: Boolean = true,
    selectionModel: ListSelectionModel = NoSelectionModel,
    selectedItemBackground: Color = MaterialTheme.colors.secondary,
    content: LazyListScope.() -> Unit
) {
    // Box stacks its children, so the scrollbar is drawn over the list rather than beside it.
    Box(modifier, contentAlignment = Alignment.TopStart) {
        LazyColumn(
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior
        ) {
            // Items that content declares go through this wrapping scope, which is given the
            // selection model and background color.
            val proxyScope = LazyListScopeWithSelection(this, selectionModel, selectedItemBackground)
            content(proxyScope)
        }

        // Remembering the adapter outside the if keeps the same adapter when showVerticalScrollbar
        // is turned off and on again.
        val scrollbarAdapter = rememberScrollbarAdapter(state)
        if (showVerticalScrollbar) {
            VerticalScrollbarInBox(
                Modifier.align(Alignment.CenterEnd),
                scrollbarAdapter,
                reverseLayout
            )
        }

        // This runs on every recomposition, but the effect inside it restarts only when one of its
        // keys changes.
        scrollToFocusedIndex(state, selectionModel)
    }
}

// Keeps the focused item visible whenever the focused index changes.
@Composable
private fun scrollToFocusedIndex(state: LazyListState, selection: ListSelectionModel) {
    // Because focusedIndex is a key, each focus change cancels any scroll still running and starts
    // a new one.
    LaunchedEffect(state, selection, selection.focusedIndex) {
        // When no index is focused, the effect ends without scrolling.
        val focusedIndex = selection.focusedIndex ?: return@LaunchedEffect
        state.scrollToMakeVisible(focusedIndex)
    }
}
