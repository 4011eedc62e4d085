/*
 * Holds the state of one fit list: its handles, scroll position, query emptiness, selection and
 * rename target.
 */
package ixlavik.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import compose.widgets.SingleItemListSelectionModel
import ixlavik.FitHandle

internal class FitListState(
    val fitHandles: List<FitHandle>,
    val lazyListState: LazyListState,
    val isQueryEmpty: Boolean,
) {
    val selectionModel = SingleItemListSelectionModel(fitHandles)

    /**
     * It is Compose state, so rows recompose when a rename starts or ends; null means no row is
     * editing.
     */
    var fitHandleBeingRenamed: FitHandle? by mutableStateOf(null)
}
