/*
 * Shows text in a single-line field that stays disabled until double-clicked, then edits it in
 * place. A double-click turns editing on and selects all text, the effect at the end moves focus
 * into the field, and Enter or loss of focus turns editing off. Edits live in remembered state
 * that is seeded from text only on first composition.
 */
package compose.widgets

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import compose.input.KeyShortcut
import compose.input.onKeyShortcut

@Composable
fun EditableText(text: String, modifier: Modifier = Modifier) {
    var isEditing by remember { mutableStateOf(false) }
    var textValue by remember { mutableStateOf(TextFieldValue(text)) }

    val textFieldFocusRequester = remember { FocusRequester() }

    // The click handler and the text field share this source, so both report presses through it;
    // indication is null, so no ripple is drawn.
    val interactionSource = remember { MutableInteractionSource() }
    BasicTextField(
        value = textValue,
        onValueChange = { textValue = it },
        modifier = modifier
            .pointerHoverIcon(if (isEditing) PointerIcon.Text else PointerIcon.Default, overrideDescendants = true)
            .onFocusChanged { state -> if (!state.hasFocus) isEditing = false }
            .onKeyShortcut(KeyShortcut.anyEnter()) {
                // Leaving edit mode disables the field, and collapsing the selection to offset 0
                // clears the full-text highlight left by the double-click.
                isEditing = false
                textValue = textValue.copy(selection = TextRange.Zero)
            }
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { /* ignore click */ },
                onDoubleClick = {
                    isEditing = true
                    textValue = textValue.copy(selection = TextRange(0, textValue.text.length))
                }
            )
            .focusRequester(textFieldFocusRequester)
            .fillMaxWidth(),
        enabled = isEditing,
        singleLine = true,
        interactionSource = interactionSource
    )

    // The effect exists only while editing, so each change from false to true enters it again and
    // requests focus once.
    if (isEditing) {
        LaunchedEffect(Unit) { textFieldFocusRequester.requestFocus() }
    }
}
