/*
 * A search text field that keeps its own editable text state and reports each text change to the
 * caller. A non-null searchText from the caller overrides what is shown. Escape or the trailing
 * cancel icon clears the text and reports an empty search. While the field is unfocused, the
 * trailing slot shows the command-F shortcut label instead of the cancel icon. A coroutine watches
 * the field's interactions and selects all text whenever focus arrives.
 */
package ixlavik.ui.widgets

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.onClick
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.FlowCollector

import compose.input.KeyShortcut
import compose.input.KeyboardModifierMatcher
import compose.input.onKeyShortcut

import ixlavik.ui.Icons
import ixlavik.ui.OutlinedTextField
import ixlavik.ui.IxlavikTheme

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchField(
    modifier: Modifier,
    searchText: String? = null,
    placeholderText: String,
    onSearched: (String) -> Unit,
) {
    val textFieldValueState = remember { mutableStateOf(TextFieldValue()) }
    // This runs during composition. A null searchText leaves the field under its own control, and
    // an equal one keeps the current selection.
    if (searchText != null && searchText != textFieldValueState.value.text) {
        textFieldValueState.value = TextFieldValue(searchText)
    }
    // This is rebuilt on each composition, and here it only supplies the trailing label text.
    val focusKeyShortcut = KeyShortcut(Key.F, KeyboardModifierMatcher.command)
    val interactionSource = remember { MutableInteractionSource() }
    // This does nothing when the text is already empty, so repeated Escape presses don't report
    // repeated empty searches.
    fun cancelSearch() {
        if (textFieldValueState.value.text.isNotEmpty()) {
            textFieldValueState.value = TextFieldValue()
            onSearched("")
        }
    }
    IxlavikTheme.OutlinedTextField(
        value = textFieldValueState.value,
        onValueChange = {
            if (it.text != textFieldValueState.value.text) {
                textFieldValueState.value = it
                // Every text edit, including deleting down to empty, reports the full new text,
                // e.g. typing "a" after "c" reports "ca".
                onSearched(it.text)
            } else {
                // Cursor or selection changes must still be stored, or the field would snap back,
                // but they don't trigger a search.
                textFieldValueState.value = it
            }
        },
        modifier = modifier.onKeyShortcut(Key.Escape) {
            cancelSearch()
        },
        placeholder = { Text(placeholderText) },
        leadingIcon = { Icons.Search() },
        trailingIcon = {
            if (!interactionSource.collectIsFocusedAsState().value) {
                // Show the shortcut that focuses the field while it is unfocused
                Text(
                    focusKeyShortcut.toString(),
                    modifier = Modifier.padding(
                        end = IxlavikTheme.spacing.xlarge,
                    ),
                    style = LocalTextStyle.current.let { it.copy(fontSize = it.fontSize * 0.8) }
                )
            } else {
                // The cancel icon appears only while the field is focused and holds text.
                if (textFieldValueState.value.text.isNotEmpty()) Icons.Cancel(
                    Modifier
                        .onClick { cancelSearch() }
                        .pointerHoverIcon(PointerIcon.Default)
                )
            }
        },
        interactionSource = interactionSource,
        singleLine = true,
        colors = IxlavikTheme.colors.textFieldColors(
            unfocusedIndicatorColor = Color.Transparent,
        ),
    )
    // Keyed on the remembered source, so one collector runs for the field's lifetime across
    // recompositions.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions
            .collect(SelectAllOnFocus(textFieldValueState))
    }
}

/**
 * Selects the whole text when the field gains focus, so typing replaces the search.
 */
private class SelectAllOnFocus(private val textFieldValueState: MutableState<TextFieldValue>) : FlowCollector<Interaction> {
    /**
     * Only Focus interactions act, and Unfocus is ignored. For the text "abc", the selection
     * becomes 0 to 3.
     */
    override suspend fun emit(value: Interaction) {
        if (value is FocusInteraction.Focus) {
            val textFieldValue = textFieldValueState.value
            textFieldValueState.value = textFieldValue.copy(selection = TextRange(0, textFieldValue.text.length))
        }
    }
}
