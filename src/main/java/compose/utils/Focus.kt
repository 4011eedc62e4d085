package compose.utils

import androidx.compose.foundation.focusable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.modifier.ModifierLocal
import androidx.compose.ui.modifier.modifierLocalConsumer

import compose.input.onMousePress

import kotlinx.coroutines.launch

/**
 * Request focus on `this` composable when [modifierLocal] has value `true`.
 */
internal fun Modifier.requestFocusWhen(modifierLocal: ModifierLocal<Boolean?>, focusRequester: FocusRequester): Modifier = composed {
    val coroutineScope = rememberCoroutineScope()
    // Starts as null so the first true seen counts as a rising edge; keyed on modifierLocal so a
    // different local starts over.
    var currentValue by remember(modifierLocal) { mutableStateOf<Boolean?>(null) }
    modifierLocalConsumer {
        val newValue = modifierLocal.current
        // Only a change from not-true to true requests focus, so staying selected across
        // recompositions never steals focus back.
        if (currentValue != true && newValue == true) {
            // Focus is requested from a coroutine rather than inside the consumer callback, which
            // runs while modifier locals are being read.
            coroutineScope.launch {
                focusRequester.requestFocus()
            }
        }
        // A null value, meaning the local is absent, keeps the last known state instead of
        // resetting it.
        if (newValue != null) {
            currentValue = newValue
        }
    }
}

/**
 * Request focus on `this` composable when [ModifierLocalSelected] has value `true`.
 */
internal fun Modifier.requestFocusWhenSelected(focusRequester: FocusRequester): Modifier = requestFocusWhen(ModifierLocalSelected, focusRequester)

/**
 * Request focus on `this` composable when selected, using its own remembered [FocusRequester].
 */
internal fun Modifier.requestFocusWhenSelected(): Modifier = composed {
    val focusRequester = remember { FocusRequester() }
    this
        .focusRequester(focusRequester)
        .requestFocusWhenSelected(focusRequester = focusRequester)
}

/**
 * Makes the element focusable and requests focus on mouse press.
 *
 * @param focusRequester Optional external FocusRequester.
 */
fun Modifier.focusWhenClicked(focusRequester: FocusRequester? = null): Modifier = composed {
    // Keyed on the argument so a new external requester replaces the remembered one; a null
    // argument gets a requester owned by this element.
    val requester = remember(focusRequester) { focusRequester ?: FocusRequester() }
    Modifier
        .focusRequester(requester)
        .focusable()
        .onMousePress { requester.requestFocus() }
}
