/*
 * Provides the fit editor's grid building blocks: selectable slot rows, section title rows,
 * edited-row layouts and the item selectors shown while a row is edited. A SlotRow registers its
 * index with the SlotSelectionModel from LocalSlotSelectionModel while it is shown, asks that
 * model whether it is selected, and keeps its own editing flag. Focus follows selection, and
 * losing selection ends editing. While not editing, the row answers the shortcuts of its enabled
 * context actions and the start-editing shortcut. While editing, it shows editContent, whose
 * completion callback ends editing and takes focus back. itemTypeSelectorContent,
 * EveItemTypeSelector and ItemSelector wrap one another to give editContent a text field with
 * suggestions.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuState
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import compose.input.ClickCount
import compose.input.KeyShortcut
import compose.input.onKeyShortcut
import compose.input.onMousePress
import compose.input.onOpenContextMenu
import compose.widgets.AutoSuggestTextField
import compose.widgets.AutoSuggestTextFieldProvider
import compose.widgets.GridScope
import compose.widgets.LocalRowIndex
import eve.data.EveItemType
import ixlavik.fitting.EveItem
import ixlavik.ui.ActionsMenuScope
import ixlavik.ui.Icons
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.tooltip
import ixlavik.ui.widgets.EmptyIcon
import ixlavik.ui.widgets.TextAndTooltip
import ixlavik.utils.thenIf
import compose.utils.tooltip as contentTooltip

/**
 * There is no default, so a SlotRow outside a provider fails with this error.
 */
internal val LocalSlotSelectionModel = staticCompositionLocalOf<SlotSelectionModel> { error("No SlotSelectionModel provided") }

/**
 * A row of the grid holding a slot (something fitted, or an empty place for it), at the row index
 * the enclosing [LocalRowIndex] gives. It can be selected; when it is, [keyShortcuts] and the
 * shortcuts of [contextActions] act on it, and Enter (or a double click) switches it to
 * [editContent] until that calls its onEditingCompleted.
 */
@Composable
fun GridScope.SlotRow(
    modifier: Modifier = Modifier,
    keyShortcuts: Modifier = Modifier,
    contextActions: List<SlotContextAction> = emptyList(),
    editContent: (@Composable GridScope.GridRowScope.(onEditingCompleted: () -> Unit) -> Unit)? = null,
    content: @Composable GridScope.GridRowScope.() -> Unit
) {
    // The index comes from LocalRowIndex rather than from a parameter. A caller without a provider
    // makes this throw.
    val rowIndex = LocalRowIndex.current ?: error("SlotRow must be given a row index with LocalRowIndex")
    val selectionModel = LocalSlotSelectionModel.current
    // Registers the row with the selection model while it is in the composition. When the model or
    // the index changes, the old registration is undone on dispose before the new one is made.
    DisposableEffect(selectionModel, rowIndex) {
        selectionModel.onSlotRowShown(rowIndex)
        onDispose { selectionModel.onSlotRowHidden(rowIndex) }
    }

    // Read from the model on each composition; the row keeps no selected state of its own.
    val isSelected = selectionModel.isIndexSelected(rowIndex)
    var isEditing by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // Runs whenever selection or editing changes. A selected row that is not editing takes focus,
    // so its shortcuts receive keys. A row that loses selection stops editing.
    LaunchedEffect(isSelected, isEditing) {
        if (isSelected && !isEditing)
            focusRequester.requestFocus()
        if (!isSelected)
            isEditing = false
    }
    // A row with no editContent ignores both the start-editing shortcut and a double click.
    val startEditing = { if (editContent != null) isEditing = true }
    val contextMenuState = remember { DropdownMenuState() }

    // Shortcuts are attached only while not editing, so keys typed into the edit content don't
    // trigger row actions.
    row(
        modifier = Modifier
            .height(IxlavikTheme.sizes.fitEditorSlotRowHeight)
            .then(modifier)
            .thenIf(!isEditing) {
                // Folds over the actions, adding a key handler only for an action that is enabled
                // and has at least one shortcut. The caller's keyShortcuts come after the
                // start-editing shortcut.
                contextActions.fold(this) { m, action ->
                    if (action.shortcuts.isEmpty() || !action.enabled) m
                    else m.onKeyShortcut(action.shortcuts) { action.action() }
                }
                    .onKeyShortcut(FitEditorKeyShortcuts.startEditing) { startEditing() }
                    .then(keyShortcuts)
            }
            .focusRequester(focusRequester)
            .focusable()
            .onMousePress {
                // A press selects this row and focuses it. A double press also starts editing.
                selectionModel.selectIndex(rowIndex)
                focusRequester.requestFocus()
            }
            .onMousePress(clickCount = ClickCount.DOUBLE) { startEditing() }
            .onOpenContextMenu { position ->
                selectionModel.selectIndex(rowIndex)
                // The row is selected before the menu opens at the pointer position, so the menu's
                // actions apply to it.
                contextMenuState.status = DropdownMenuState.Status.Open(position)
            }
    ) {
        // editContent gets a callback that ends editing and returns focus to the row, so the row's
        // shortcuts work again afterwards.
        if (isEditing && (editContent != null)) {
            editContent {
                isEditing = false
                focusRequester.requestFocus()
            }
        } else
            content()

        // Always composed inside the row; its state alone decides whether the menu is open.
        SlotContextMenu(contextMenuState, contextActions)
    }
}

/**
 * Lists each action that has a non-empty display name; any other action gets no menu item. Only an
 * action's first shortcut is shown beside its item.
 */
@Composable
private fun SlotContextMenu(state: DropdownMenuState, actions: List<SlotContextAction>) {
    // The same closer is passed for dismiss requests and to ActionsMenuScope.
    val closeMenu = { state.status = DropdownMenuState.Status.Closed }
    DropdownMenu(state, onDismissRequest = closeMenu) {
        with(ActionsMenuScope(closeMenu)) {
            for (action in actions) {
                val text = action.displayName?.takeIf { it.isNotEmpty() } ?: continue
                menuItem(
                    text = text,
                    icon = action.icon ?: EmptyIcon,
                    keyShortcut = action.shortcuts.firstOrNull(),
                    reserveSpaceForKeyShortcut = true,
                    enabled = action.enabled,
                    action = action.action
                )
            }
        }
    }
}

/**
 * The title row of a section of the grid.
 */
@Composable
fun GridScope.SectionTitleRow(
    rowIndex: Int,
    isFirst: Boolean,
    title: AnnotatedString,
    extraContent: (@Composable RowScope.() -> Unit)? = null,
) {
    // The first section gets no top padding, and every other section is spaced from the one above
    // by the larger spacing.
    row(
        rowIndex = rowIndex,
        modifier = Modifier
            .padding(top = if (isFirst) 0.dp else IxlavikTheme.spacing.larger)
            .height(IxlavikTheme.sizes.fitEditorSlotRowHeight)
    ) {
        // Spans from the first column through the last, so the title and any extra content share
        // one cell.
        cell(GridCols.STATE_ICON, colSpan = GridCols.LAST + 1, contentAlignment = Alignment.CenterStart) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(title, style = IxlavikTheme.textStyles.fitEditorSectionTitle)
                extraContent?.invoke(this)
            }
        }
    }
}

/**
 * The cells of a row being edited: [content] spans from the name column to the last.
 */
@Composable
fun GridScope.GridRowScope.EditedRowContent(content: @Composable GridScope.GridCellScope.() -> Unit) {
    // The state and type icon columns stay empty. The content spans from the name column through
    // the last; with NAME at 2 and LAST at 5, for example, that is 4 columns.
    emptyCell(GridCols.STATE_ICON)
    emptyCell(GridCols.TYPE_ICON)
    cell(GridCols.NAME, colSpan = GridCols.LAST - GridCols.NAME + 1, contentAlignment = Alignment.CenterStart) {
        content()
    }
}

/**
 * A text field, with [backdropTitle] shown while it is empty, that suggests items as the user types;
 * choosing one calls [onItemSelected], and Escape calls [onEditingCancelled].
 */
@Composable
fun <T> ItemSelector(
    onItemSelected: (T) -> Unit,
    onEditingCancelled: () -> Unit,
    autoSuggest: suspend (String) -> List<T>?,
    itemName: (T) -> String,
    backdropTitle: String,
    suggestedItemContent: @Composable RowScope.(T, String) -> Unit = { _, _ -> },
) {
    // The field has its own focus requester. The launched effect at the end focuses the field when
    // it first appears, so the user can type at once.
    val focusRequester = remember { FocusRequester() }
    val textStyle = IxlavikTheme.textStyles.default
    val backdropColor = IxlavikTheme.colors.menuItemSecondary()
    // Each suggestion shows the caller's content, such as an icon, followed by its name on one
    // line.
    AutoSuggestTextField(
        autoSuggest = autoSuggest,
        itemToString = itemName,
        onResultChosen = { item, _ -> onItemSelected(item) },
        modifier = Modifier
            .fillMaxWidth()
            .onKeyShortcut(KeyShortcut.esc) { onEditingCancelled() },
        suggestedItemContent = { item, text ->
            suggestedItemContent(item, text)
            Text(text, maxLines = 1)
        },
        content = object : AutoSuggestTextFieldProvider {
            @Composable
            override fun TextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier) {
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = modifier.focusRequester(focusRequester),
                    singleLine = true,
                    textStyle = textStyle,
                    cursorBrush = SolidColor(LocalContentColor.current),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The backdrop title is drawn under the inner field only while the
                            // text is empty.
                            if (value.isEmpty())
                                Text(backdropTitle, style = textStyle, color = backdropColor)
                            innerTextField()
                        }
                    }
                )
            }
        }
    )
    // Keyed on Unit, so it runs once each time the selector enters the composition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

/**
 * The icon of an item type shown beside its name among the suggestions.
 */
@Composable
fun DefaultSuggestedEveItemTypeIcon(itemType: EveItemType) {
    // Padded at the end to separate the icon from the name that follows it.
    Icons.EveItemType(
        itemType = itemType,
        modifier = Modifier
            .padding(end = IxlavikTheme.spacing.xsmall)
            .size(IxlavikTheme.sizes.eveTypeIconSmall)
    )
}

/**
 * Leaves the cell empty when the type is null.
 */
@Composable
fun GridScope.GridRowScope.TypeIconCell(itemType: EveItemType?) {
    cell(GridCols.TYPE_ICON) {
        if (itemType != null)
            Icons.EveItemType(itemType, Modifier.size(IxlavikTheme.sizes.eveTypeIconSmall))
    }
}

@Composable
fun GridScope.GridRowScope.TypeIconCell(item: EveItem<*>) = TypeIconCell(item.type)

/**
 * The text of a cell, on one line, with its tooltip, if any.
 */
@Composable
fun TextAndTooltipCell(textAndTooltip: TextAndTooltip?, modifier: Modifier = Modifier) {
    // A null value draws nothing, leaving the cell empty.
    if (textAndTooltip == null)
        return
    Text(
        text = textAndTooltip.text,
        color = textAndTooltip.textColor,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier.contentTooltip(content = textAndTooltip.tooltipContent)
    )
}

@Composable
fun TextAndTooltipCell(text: String, tooltipText: String? = null, modifier: Modifier = Modifier) {
    // The tooltip is added only when tooltipText isn't null, which is why the non-null assertion
    // holds.
    Text(
        text = text,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier.thenIf(tooltipText != null) { tooltip(tooltipText!!) }
    )
}

/**
 * The cells of a row of an empty slot: [text] in place of the item's name.
 */
@Composable
fun GridScope.GridRowScope.EmptySlotContent(text: String) {
    // The same layout as EditedRowContent, with text in the secondary menu color in the spanned
    // cell.
    emptyCell(GridCols.STATE_ICON)
    emptyCell(GridCols.TYPE_ICON)
    cell(GridCols.NAME, colSpan = GridCols.LAST - GridCols.NAME + 1, contentAlignment = Alignment.CenterStart) {
        Text(text, color = IxlavikTheme.colors.menuItemSecondary(), maxLines = 1)
    }
}

/**
 * An [ItemSelector] of item types, which calls [onItemTypeSelected] and then [onEditingCompleted].
 */
@Composable
fun <T : EveItemType> EveItemTypeSelector(
    autoSuggest: suspend (String) -> List<T>?,
    backdropTitle: String,
    onEditingCompleted: () -> Unit,
    onItemTypeSelected: (T) -> Unit,
) = ItemSelector(
    onItemSelected = {
        onItemTypeSelected(it)
        onEditingCompleted()
    },
    onEditingCancelled = onEditingCompleted,
    autoSuggest = autoSuggest,
    itemName = { it.name },
    backdropTitle = backdropTitle,
    suggestedItemContent = { itemType, _ -> DefaultSuggestedEveItemTypeIcon(itemType) }
)

/**
 * The edited content of a slot row that chooses an item type with an [EveItemTypeSelector].
 */
fun <T : EveItemType> itemTypeSelectorContent(
    autoSuggest: suspend (String) -> List<T>?,
    backdropTitle: String,
    onItemTypeSelected: (T) -> Unit,
): @Composable GridScope.GridRowScope.(onEditingCompleted: () -> Unit) -> Unit = { onEditingCompleted ->
    EditedRowContent {
        // Choosing a type calls onItemTypeSelected and then completes editing. Cancelling only
        // completes editing.
        EveItemTypeSelector(autoSuggest, backdropTitle, onEditingCompleted, onItemTypeSelected)
    }
}
