package ixlavik.tournaments

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import compose.input.ClickCount
import compose.input.onMousePress
import compose.utils.highlightOnHover
import compose.widgets.SingleItemListSelectionModel
import compose.widgets.SingleItemSelectionModel
import ixlavik.IxlavikContext

internal class CompositionsListState(
    val compositions: List<Composition>,
    val lazyListState: LazyListState,
    val isQueryEmpty: Boolean,
) {
    /**
     * Spans this state's list only. A filtered list gets a selection model over just the matching
     * compositions.
     */
    val selectionModel = SingleItemListSelectionModel<Composition?>(compositions)

    /**
     * Compose state, so setting or clearing it switches the matching row between editor and item.
     */
    var compositionBeingRenamed: Composition? by mutableStateOf(null)
}

/**
 * A row of the compositions list: its name, or its name editor while it is being renamed.
 * Double-clicking a row shows the composition.
 */
internal fun compositionListItemContent(
    compositions: List<Composition>,
    state: CompositionsListState,
    onRename: (Composition, String) -> Unit,
    onEditingFinished: (Composition) -> Unit,
    onShow: (Composition) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val composition = compositions[index]
    if (composition == state.compositionBeingRenamed) {
        // Name changes and the end of editing are reported with this row's composition, not with
        // the current selection.
        CompNameEditor(composition.name, Modifier.fillMaxWidth(), { onRename(composition, it) }, { onEditingFinished(composition) })
    } else {
        CompositionListItem(
            composition.name,
            Modifier
                .fillMaxWidth()
                .onMousePress(clickCount = ClickCount.DOUBLE, consumeEvent = true) { onShow(composition) }
                .highlightOnHover()
        )
    }
}

/**
 * The selection of a slot of a composition's editor: its slots up to the tournament's size, and any
 * past it.
 */
internal class CompositionShipsSelectionModel(private val composition: Composition) : SingleItemSelectionModel(0) {
    /**
     * With a maximum of 5, a composition of 3 can select indices 0 to 4, and one of 7 can select 0
     * to 6.
     */
    override fun getMaxSelectableIndex() = maxOf(composition.size, composition.tournament.rules.maxCompositionSize) - 1
}

/**
 * The clipboard text of a composition: its name, then the name of each of its ships, a line each.
 */
internal fun Composition.toClipboardText() =
    (listOf(name) + ships.filterNotNull().map { it.shipType.name }).joinToString(separator = "\n")

/**
 * The composition (of no tournament) [text] holds, as [toClipboardText] writes it; null if it
 * holds none.
 */
internal fun compositionFromClipboardText(text: String): Composition? {
    // Blank lines and surrounding whitespace are ignored, so indented or spaced-out text still
    // parses.
    val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
    // The text needs a name and at least one ship, so a single line gives null.
    if (lines.size < 2)
        return null
    // One unknown ship name rejects the whole text. The return leaves
    // compositionFromClipboardText, not just the lambda.
    val shipTypes = lines.drop(1).map { IxlavikContext.eveData.shipTypeByName[it] ?: return null }
    return Composition(null, lines.first()).apply {
        // Every parsed ship starts active, since the clipboard text carries no active state.
        setShips(shipTypes.map { Composition.Ship(this, it, null, true) })
    }
}

internal class CompositionCopier(private val clipboardManager: ClipboardManager) {
    /**
     * Replaces whatever the clipboard held.
     */
    fun copy(composition: Composition) = clipboardManager.setText(AnnotatedString(composition.toClipboardText()))
}

@Composable
internal fun rememberCompositionCopier(): CompositionCopier {
    val clipboardManager = LocalClipboardManager.current
    // Remembered per clipboard manager, so a changed manager gets a new copier.
    return remember(clipboardManager) { CompositionCopier(clipboardManager) }
}
