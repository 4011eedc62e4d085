package ixlavik.ui

import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import ixlavik.FitHandle

/**
 * Starts renaming the new fit only if it is still in the current list after the delay.
 */
internal suspend fun startRenameAfterDelay(
    newFitHandle: FitHandle,
    currentFitListState: State<FitListState>,
) {
    // Wait a little before starting to rename the new fit
    delay(250)
    // The fit may no longer be in the list by then
    if (currentFitListState.value.fitHandles.lastIndexOf(newFitHandle) != -1) {
        currentFitListState.value.fitHandleBeingRenamed = newFitHandle
    }
}
