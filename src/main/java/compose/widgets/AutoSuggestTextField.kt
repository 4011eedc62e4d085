/*
 * A generic Compose text field that fetches suggestions asynchronously for its current text and
 * shows them in a popup next to the field, where they can be picked with accept keys or a click.
 * Text, field width, focus and a "show suggestions" flag live in remembered state, and the popup
 * is open only while the flag is set and the field has focus. Each change of the possibly
 * transformed text restarts the suggestion query. Each new result list rebuilds a selection model
 * that starts on the first item. Choosing a suggestion goes through selectSuggestedValue, which
 * writes the text, hides the popup and fires the callbacks, while a custom PopupPositionProvider
 * places the popup using the anchor padding converted to pixels.
 */
package compose.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.Popup
import compose.input.KeyShortcut
import compose.input.onKeyShortcut

import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.coerceAtLeast

/**
 * A null or empty list from autoSuggest leaves the popup window open but empty. Returning false
 * from onBeforeSuggestionChosen vetoes a choice and changes nothing.
 */
@Composable
fun <T> AutoSuggestTextField(
    autoSuggest: suspend (String) -> List<T>?,
    itemToString: (T) -> String,
    onTextChanged: ((String) -> Unit)? = null,
    inputTextTransform: ((String) -> String)? = null,
    onBeforeSuggestionChosen: ((T) -> Boolean)? = null,
    onResultChosen: ((T, SuggestionChosenAction) -> Unit)? = null,
    acceptKeys: Collection<KeyShortcut> = KeyShortcut.anyEnter(),
    modifier: Modifier = Modifier,
    anchorPadding: PaddingValues = PaddingValues(),
    dropdownMenuDecorator: @Composable (List<T>, @Composable Modifier.() -> Unit) -> Unit = { _, dropdown -> dropdown(Modifier) },
    selectedItemBackground: Color = MaterialTheme.colors.secondary,
    suggestedItemContent: @Composable RowScope.(T, String) -> Unit = { _, text -> defaultTextItemContent(text) },
    menuItemProvider: AutoSuggestMenuItemProvider = LocalAutoSuggestMenuItemProvider.current,
    content: AutoSuggestTextFieldProvider,
) {
    // The full TextFieldValue is kept so that choosing a suggestion can also move the cursor to
    // the end, although the field itself only receives the plain text.
    val textFieldValue = remember {
        mutableStateOf(TextFieldValue())
    }

    // This holds the measured pixel width of the field, which the dropdown Surface copies so the
    // list is exactly as wide as the field.
    val textFieldWidthPx = remember {
        mutableIntStateOf(0)
    }

    // Choosing or dismissing clears this flag and a real text edit sets it again, so after a
    // choice the popup stays closed until the user types.
    val showSuggestions = remember {
        mutableStateOf(true)
    }

    val hasFocus = remember {
        mutableStateOf(false)
    }

    // Readers recompose only when the combined value flips, not on every focus or flag write.
    val expanded = remember {
        derivedStateOf { showSuggestions.value && hasFocus.value }
    }

    // The transform changes only what autoSuggest receives; the field keeps showing the
    // untransformed text.
    val suggestInput = textFieldValue.value.text.let { if (inputTextTransform != null) inputTextTransform(it) else it }

    // With both keys, every new input or lambda cancels the running query and starts another, so a
    // slow earlier result cannot overwrite a newer one. The previous list stays visible until the
    // new one arrives.
    val suggestedValues = produceState(
        initialValue = null as List<T>?,
        autoSuggest,
        suggestInput,
        producer = { value = autoSuggest(suggestInput) },
    )

    // suggestion model for key board traversal
    val suggestionsListState = rememberLazyListState()

    // This is rebuilt whenever a new list arrives, so the selection resets to index 0. A null or
    // empty list yields the Empty model, whose selectedIndex is null, and then the accept keys are
    // not consumed.
    val suggestionsSelectionModel = remember(
        suggestedValues.value
    ) {
        suggestedValues.value?.takeIf { it.isNotEmpty() }?.let {
            RangeSingleItemSelectionModel(0, it.indices)
        } ?: RangeSingleItemSelectionModel.Empty
    }

    // Both key and click paths share this. The index refers to the list shown at the time and is
    // checked again against the current list before use.
    val chooseSuggestion = { index: Int, action: SuggestionChosenAction ->
        selectSuggestedValue(
            itemToString,
            onBeforeSuggestionChosen,
            onTextChanged,
            onResultChosen,
            suggestedValues,
            textFieldValue,
            showSuggestions,
            index,
            action,
        )
    }

    // keyboard shortcuts
    Box(
        modifier = modifier
            .moveSelectionWithKeys(
                suggestionsSelectionModel,
                remember(expanded, suggestionsListState) { { if (expanded.value) suggestionsListState.itemsInPage() else 0 } },
                true,
            )
            .onKeyShortcut(
                keys = acceptKeys,
                onPreview = true,
                keyAction = {
                    // With no suggestion shown and selected, the key goes on to other handlers
                    val index = suggestionsSelectionModel.selectedIndex
                    if (!expanded.value || (index == null)) {
                        // Leaving the event unconsumed lets the accept key reach other handlers,
                        // for example a form submit, when nothing can be chosen.
                        consumeEvent = false
                    } else {
                        // The handled key stays consumed here, so it does not also reach the
                        // field.
                        chooseSuggestion(index, SuggestionChosenAction.Keyboard)
                    }
                },
            ),
        contentAlignment = Alignment.TopStart,
    ) {

        // Only a real text change reopens the suggestions and calls onTextChanged; a same-text
        // callback just writes the value back unchanged. Copying keeps the previous selection
        // range rather than resetting it.
        content.TextField(
            value = textFieldValue.value.text,
            onValueChange = remember(textFieldValue, showSuggestions, onTextChanged) {
                { text: String ->
                    // Editing the text shows the suggestions again
                    if (text != textFieldValue.value.text) {
                        showSuggestions.value = true
                        onTextChanged?.invoke(text)
                    }
                    textFieldValue.value = textFieldValue.value.copy(text = text)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned(remember(textFieldWidthPx) { { textFieldWidthPx.intValue = it.size.width } })
                .onFocusChanged(remember(hasFocus) { { hasFocus.value = it.hasFocus } })
        )

        // This is resolved on every composition, even while collapsed, so the provider is ready
        // when the popup opens.
        val dropdownPositionProvider = rememberAutoSuggestDropdownPositionProvider(anchorPadding)
        if (expanded.value) {
            val density = LocalDensity.current
            // The pixel width from onGloballyPositioned is converted to dp because Modifier.width
            // takes dp.
            val dropDownWidth = with(density) { textFieldWidthPx.intValue.toDp() }

            Popup(
                popupPositionProvider = dropdownPositionProvider,
                onDismissRequest = remember(showSuggestions) { { showSuggestions.value = false } },
            ) {
                val values = suggestedValues.value
                // The values are read inside the popup so a new list redraws only the popup
                // content.
                if (!values.isNullOrEmpty()) {
                    dropdownMenuDecorator(values) {
                        Surface(this.width(dropDownWidth), elevation = 8.dp) {
                            // The list is capped at 320dp high and scrolls beyond that. Its state
                            // is shared with the page-size lambda used for page-wise key movement.
                            LazyColumnExt(
                                modifier = Modifier.heightIn(max = 320.dp),
                                state = suggestionsListState,
                                selectionModel = suggestionsSelectionModel,
                                selectedItemBackground = selectedItemBackground,
                            ) {
                                items(values.size) { index ->
                                    val value = values[index]
                                    val text = itemToString(value)
                                    // A click passes the row index, which selectSuggestedValue
                                    // resolves against the current list.
                                    menuItemProvider.MenuItem(
                                        onClick = { chooseSuggestion(index, SuggestionChosenAction.Mouse) },
                                        content = { suggestedItemContent(value, text) }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * This is a static local because the provider is not expected to change often; reading it is
 * cheap, and replacing it recomposes the whole subtree.
 */
val LocalAutoSuggestMenuItemProvider: ProvidableCompositionLocal<AutoSuggestMenuItemProvider> =
    staticCompositionLocalOf { DefaultAutoSuggestMenuItemProvider }

internal val DefaultAutoSuggestMenuItemProvider: AutoSuggestMenuItemProvider = object : AutoSuggestMenuItemProvider {
    @Composable
    override fun MenuItem(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) =
        DropdownMenuItem(onClick = onClick, content = content)
}

/**
 * Draws the text field of an [AutoSuggestTextField].
 */
interface AutoSuggestTextFieldProvider {
    @Composable
    fun TextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier)
}

/**
 * Draws one suggestion of an [AutoSuggestTextField].
 */
interface AutoSuggestMenuItemProvider {
    @Composable
    fun MenuItem(onClick: () -> Unit, content: @Composable RowScope.() -> Unit)
}

/**
 * How a suggestion was chosen: with one of the accept keys, or by clicking it.
 */
enum class SuggestionChosenAction {
    Keyboard, Mouse
}

@Composable
fun defaultTextItemContent(text: String) {
    Text(text)
}

/**
 * This instance is shared by every field without anchor padding, so none of them has to remember
 * its own provider.
 */
private val ZeroPaddingsAutoSuggestPopupPositionProvider = autoSuggestDropdownMenuPositionProvider(IntRect.Zero)

/**
 * Start and end padding are resolved to left and right for the current layout direction and then
 * rounded to whole pixels.
 */
@Composable
private fun rememberAutoSuggestDropdownPositionProvider(paddingValues: PaddingValues): PopupPositionProvider {
    val layoutDirection = LocalLayoutDirection.current
    val density = LocalDensity.current
    val popupSuggestionsAnchorInsetsIntRect = density.run {
        IntRect(
            left = paddingValues.calculateLeftPadding(layoutDirection).roundToPx(),
            top = paddingValues.calculateTopPadding().roundToPx(),
            right = paddingValues.calculateRightPadding(layoutDirection).roundToPx(),
            bottom = paddingValues.calculateBottomPadding().roundToPx(),
        )
    }
    // A zero inset returns the shared instance; any other inset builds a provider that is kept
    // until the inset changes.
    return if (popupSuggestionsAnchorInsetsIntRect == IntRect.Zero) {
        ZeroPaddingsAutoSuggestPopupPositionProvider
    } else {
        remember(popupSuggestionsAnchorInsetsIntRect) { autoSuggestDropdownMenuPositionProvider(popupSuggestionsAnchorInsetsIntRect) }
    }
}

/**
 * The vertical spot is chosen first, and its side flag then decides how x is computed.
 */
private fun autoSuggestDropdownMenuPositionProvider(anchorPadding: IntRect) =
    object : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ): IntOffset {

            val (y, side) = positionY(anchorBounds, anchorPadding, windowSize, popupContentSize)
            val x = positionX(anchorBounds, anchorPadding, windowSize, popupContentSize, side)
            return IntOffset(x, y)
        }

        private fun positionY(
            anchorBounds: IntRect,
            anchorPadding: IntRect,
            windowSize: IntSize,
            popupContentSize: IntSize
        ): Pair<Int, Boolean> = when {
            // Example: anchor bottom 100, bottom padding 4, window height 800 and popup height 320
            // give 104 <= 480, so the popup opens at y = 104 below the field.
            anchorBounds.bottom + anchorPadding.bottom <= windowSize.height - popupContentSize.height -> {
                Pair(anchorBounds.bottom + anchorPadding.bottom, false) // prefer to show below the anchor if possible
            }

            // Example: anchor top 600, bottom 640, no padding, window 800, popup 320. The below
            // test fails since 640 > 480, and the above test gives y = 280.
            anchorBounds.top - anchorPadding.top - popupContentSize.height >= 0 -> {
                // otherwise try show above the anchor
                Pair(anchorBounds.top - anchorPadding.top - popupContentSize.height, false)
            }

            // This case applies only when neither vertical spot fits but the wider side has room
            // for the popup and the popup is no taller than the window. The top is then aligned
            // with the anchor and moved up just enough to keep the bottom inside the window.
            max(
                anchorBounds.left - anchorPadding.left,
                windowSize.width - anchorBounds.right - anchorPadding.right
            ) >= popupContentSize.width &&
                    windowSize.height >= popupContentSize.height -> {
                // try to position popup beside the anchor
                Pair(
                    min(
                        anchorBounds.top - anchorPadding.top,
                        windowSize.height - popupContentSize.height
                    ), true
                )
            }

            else -> {
                // otherwise position just below the anchor
                Pair(anchorBounds.bottom + anchorPadding.bottom, false)
            }
        }

        private fun positionX(
            anchorBounds: IntRect,
            anchorPadding: IntRect,
            windowSize: IntSize,
            popupContentSize: IntSize,
            isSidePositioning: Boolean
        ): Int = if (!isSidePositioning) {
            // Below or above, the popup aligns with the anchor's left edge and slides left to fit.
            // Example: anchor left 900, window 1000 and popup width 300 give min(900, 700) = 700,
            // and the result is never negative.
            min(
                anchorBounds.left - anchorPadding.left,
                windowSize.width - popupContentSize.width
            ).coerceAtLeast(0) // make sure popup is always on the screen
        } else {
            when {
                // The right side is preferred, with the popup's left edge starting at the padded
                // right edge of the anchor.
                windowSize.width - (anchorBounds.right + anchorPadding.right) >= popupContentSize.width -> {
                    // try position popup at anchor's right
                    anchorBounds.right + anchorPadding.right
                }

                // On the left, the popup's right edge meets the padded left edge of the anchor.
                anchorBounds.left - anchorPadding.left - popupContentSize.width >= 0 -> {
                    // otherwise try position popup at anchor's left
                    anchorBounds.left - anchorPadding.left - popupContentSize.width
                }

                else -> {
                    // just put to the left edge of screen
                    0
                }
            }
        }
    }


/**
 * The list may have changed since the row or key was rendered, so an index outside the current
 * list or a null list makes the call do nothing.
 */
internal fun <T> selectSuggestedValue(
    itemToString: (T) -> String,
    onBeforeSuggestionChosen: ((T) -> Boolean)?,
    onValueChange: ((String) -> Unit)?,
    onSuggestionChosen: ((T, SuggestionChosenAction) -> Unit)?,
    suggestedValues: State<List<T>?>,
    textFieldValue: MutableState<TextFieldValue>,
    showSuggestions: MutableState<Boolean>,
    index: Int,
    action: SuggestionChosenAction,
) {
    val values = suggestedValues.value
    if (values == null || index !in values.indices) return
    val chosen = values[index]
    val chosenString = itemToString(chosen)
    // With no veto callback, every valid choice is accepted.
    if (onBeforeSuggestionChosen == null || onBeforeSuggestionChosen(chosen)) {
        // The state is written directly rather than through the field's onValueChange, so
        // showSuggestions is not set back to true. The new text still starts a new query, but its
        // results stay hidden.
        textFieldValue.value = textFieldValue.value.copy(text = chosenString, selection = TextRange(chosenString.length))
        showSuggestions.value = false
        // onValueChange fires before onSuggestionChosen, so listeners see the new text before
        // learning which item produced it.
        onValueChange?.invoke(chosenString)
        onSuggestionChosen?.invoke(chosen, action)
    }
}
