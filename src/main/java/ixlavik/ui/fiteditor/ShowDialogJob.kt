/*
 * Shows the retrieving-remote-info dialog after a short delay and hides it once the channel
 * delivers a value.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

private suspend fun showDialogJob(
    cancelRetrievingRemoteInfoChannel: Channel<Unit>,
    showRetrievingRemoteInfoDialog: MutableState<Boolean>
) {
    // Wait briefly before showing the dialog
    delay(200)
    showRetrievingRemoteInfoDialog.value = true
    // The finally block clears the flag even if the coroutine is cancelled while waiting.
    // Cancellation during the delay leaves the flag unset.
    try {
        cancelRetrievingRemoteInfoChannel.receive()
    } finally {
        showRetrievingRemoteInfoDialog.value = false
    }
}
