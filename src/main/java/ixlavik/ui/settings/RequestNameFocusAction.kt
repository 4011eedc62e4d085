/*
 * A suspending action taking a coroutine scope that asks the FocusRequester passed in for the name
 * field to take focus.
 */
package ixlavik.ui.settings

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class RequestNameFocusAction(private val nameFocusRequester: FocusRequester) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        nameFocusRequester.requestFocus()
    }
}
