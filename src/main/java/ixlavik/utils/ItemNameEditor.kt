/*
 * Shows a single-line text field that starts focused with the whole name selected. Enter passes
 * the text to onRename and finishes editing, while Escape or losing focus only finishes editing. A
 * guard flag, cleared on each recomposition, stops these triggers from calling onEditingFinished
 * twice within one pass. Mouse presses on the field are consumed.
 */
package ixlavik.utils

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import compose.input.KeyShortcut
import compose.input.onKeyShortcut
import compose.input.onMousePress
import ixlavik.ui.IxlavikTheme

/** Edits an item's name in-place. */
@Composable
fun ItemNameEditor(
    itemName: String,
    modifier: Modifier = Modifier,
    onRename: (String) -> Unit,
    onEditingFinished: () -> Unit,
) {
    var textFieldValue by remember {
        // Selecting 0..length means the first keystroke replaces the old name. Because remember
        // has no key, a later change to itemName does not reset the edited text.
        mutableStateOf(TextFieldValue(itemName, TextRange(0, itemName.length)))
    }
    // Reset on every composition
    var calledOnEditingFinished by remember { mutableStateOf(false) }.also { it.value = false }

    // Enter, Escape and focus loss can each end editing. The flag collapses them into one
    // onEditingFinished call until the next recomposition clears it.
    fun callOnEditingFinished() {
        if (!calledOnEditingFinished) {
            calledOnEditingFinished = true
            onEditingFinished()
        }
    }

    val interactionSource = remember { MutableInteractionSource() }
    val focusRequester = remember { FocusRequester() }
    val contentColor = LocalContentColor.current
    BasicTextField(
        value = textFieldValue,
        onValueChange = {
            textFieldValue = it
        },
        modifier = modifier
            .onKeyShortcut(KeyShortcut.anyEnter(), consumeEvent = true) {
                // Only Enter reaches onRename, so Escape and focus loss leave the name unchanged.
                onRename(textFieldValue.text)
                callOnEditingFinished()
            }
            .onKeyShortcut(Key.Escape, consumeEvent = true) {
                callOnEditingFinished()
            }
            .focusRequester(focusRequester)
            .onMousePress(consumeEvent = true) {
                // Swallowed
            },
        textStyle = IxlavikTheme.textStyles.default.copy(
            color = contentColor,
        ),
        cursorBrush = SolidColor(contentColor),
        interactionSource = interactionSource,
        singleLine = true,
    )

    LaunchedEffect(interactionSource) {
        // The loop collects interactions from the field, so an Unfocus that arrives before any
        // Focus does not end editing.
        var hasFocus = false
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is FocusInteraction.Focus -> {
                    hasFocus = true
                }

                is FocusInteraction.Unfocus -> {
                    if (hasFocus) {
                        callOnEditingFinished()
                    }
                }
            }
        }
    }
    // The Unit key runs this once, when the editor enters composition, so the field can take
    // typing at once.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}
