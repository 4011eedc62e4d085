/*
 * Renders one row of a lazy fit list, either as an inline name editor or as a clickable list item.
 * The row takes its handle by index from the list it was built with. It compares that handle with
 * the shared FitListState's fitHandleBeingRenamed to pick the mode. Ending an edit clears that
 * field and requests focus through the given focus requester. Double-clicks to open the fit go to
 * the FitOpener.
 */
package ixlavik.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import compose.input.ClickCount
import compose.input.KeyboardModifierMatcher
import compose.input.onMousePress
import compose.utils.highlightOnHover
import ixlavik.FitHandle
import ixlavik.IxlavikContext

internal class FitListItemContent(
    private val fitHandles: List<FitHandle>,
    private val state: FitListState,
    private val onRenameFit: (FitHandle, String) -> Unit,
    private val focusRequester: FocusRequester,
    private val currentlyDisplayedFit: FitHandle?,
    private val fitOpener: FitOpener,
) {
    @Composable
    operator fun invoke(
        items: LazyItemScope,
        index: Int,
    ) {
        // The index must be within fitHandles, or the lookup throws.
        val fitHandle = fitHandles[index]
        // The ship type lookup is cached per handle and recomputed only when the handle at this
        // position changes.
        val shipType =
            remember(fitHandle) { IxlavikContext.eveData.shipType(fitHandle.shipTypeId) }
        if (fitHandle == state.fitHandleBeingRenamed) {
            FitNameEditor(
                fitHandle.name,
                shipType,
                Modifier.fillMaxWidth(),
                { onRenameFit(fitHandle, it) },
                {
                    // Clearing the field switches this row back to the list item on the next
                    // recomposition, whether the edit was confirmed or cancelled.
                    state.fitHandleBeingRenamed = null
                    focusRequester.requestFocus()
                },
            )
        } else {
            // Double-click opens the fit; with the command modifier it opens in a secondary window
            FitListItem(
                fitHandle.name,
                shipType,
                fitHandle == currentlyDisplayedFit,
                Modifier
                    .fillMaxWidth()
                    .onMousePress(clickCount = ClickCount.DOUBLE, consumeEvent = true) {
                        // Falls back to a secondary window when the opener can't use the current
                        // one.
                        fitOpener.openFitPreferCurrentWindow(fitHandle)
                    }
                    .onMousePress(
                        keyboardModifier = KeyboardModifierMatcher.command,
                        clickCount = ClickCount.DOUBLE,
                    ) {
                        fitOpener.openFitInSecondaryWindow(fitHandle)
                    }
                    .highlightOnHover(),
            )
        }
    }
}
