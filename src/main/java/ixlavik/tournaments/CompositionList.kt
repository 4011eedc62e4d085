/*
 * Shows a tournament's compositions as a searchable list driven by the keyboard, with a context
 * menu and buttons that create a new composition or paste one from the clipboard.
 * CompositionsPanel owns the search text and a "newly created" marker. It filters the tournament's
 * compositions into a CompositionsListState, which pairs the filtered list with the scroll state
 * and a selection model, and passes that to CompositionsList. Creating, duplicating and pasting
 * all end in onCompositionCreated, which shows the composition and, through an effect, selects it
 * and opens its name for renaming. When that rename finishes, focus moves on to the composition
 * editor.
 */
package ixlavik.tournaments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import compose.input.KeyShortcut
import compose.input.KeyboardModifierMatcher
import compose.input.onKeyShortcut
import compose.input.onOpenContextMenu
import compose.utils.EasyTooltipPlacement
import compose.utils.LocalKeyShortcutsManager
import compose.utils.bringIntoViewWhenFocusedWithMargins
import compose.utils.focusWhenClicked
import compose.utils.itemIndexAt
import compose.widgets.LazyColumnExt
import compose.widgets.moveSelectionWithKeys
import kotlinx.coroutines.launch
import ixlavik.ui.createNewFitKeyShortcut as CreateNewFitKeyShortcut
import ixlavik.ui.Icons
import ixlavik.ui.LocalSnackbarHost
import ixlavik.ui.pasteFitFromClipboardKeyShortcut as PasteFitFromClipboardKeyShortcut
import ixlavik.ui.RaisedButtonWithText
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.tooltip
import ixlavik.ui.widgets.LocalStandardDialogs
import ixlavik.ui.widgets.MenuItem
import ixlavik.ui.widgets.ScrollShadow
import ixlavik.ui.widgets.SearchField
import ixlavik.ui.widgets.EmptyIcon as emptyIcon
import ixlavik.utils.DpOffsetY
import ixlavik.utils.ItemNameEditor
import ixlavik.utils.copyName
import ixlavik.utils.nonFocusable

/**
 * Top-level panel; onShowComposition is called for every newly created composition and on Enter,
 * while focusCompositionEditor is called only after the first rename of a newly created
 * composition ends.
 */
@Composable
fun CompositionsPanel(
        tournament: Tournament,
        onShowComposition: (Composition) -> Unit,
        focusCompositionEditor: () -> Unit
) {
    // Stays non-null from creation until the rename that follows it finishes, and tells
    // onEditingNameFinished whether focus goes to the editor or back to the list.
    var newlyCreatedComposition by remember { mutableStateOf<Composition?>(null) }

    var searchText by remember { mutableStateOf("") }
    // A newly created composition must be visible, so clear the search query
    if (newlyCreatedComposition != null) {
        // Because this runs on every recomposition while the marker is set, the query stays empty
        // until the new composition's rename ends.
        searchText = ""
    }
    val queryIsEmpty = searchText.isEmpty()
    // The cache is keyed on the compositions list, but searchText is read inside derivedStateOf,
    // so changing the query recomputes it too. Matching is a case-insensitive substring test: the
    // query "ab" keeps "Cabin". An empty query returns the tournament's list itself, unfiltered.
    val filteredComps by
            remember(tournament.compositions) {
                derivedStateOf {
                    if (searchText.isEmpty()) tournament.compositions
                    else tournament.compositions.filter { it.name.contains(searchText, true) }
                }
            }
    val lazyListState = rememberLazyListState()
    // A fresh CompositionsListState is built whenever the filtered list, the scroll state or the
    // emptiness of the query changes, which is why the effects below key on these values to
    // reapply the selection.
    val listState =
            remember(filteredComps, lazyListState, queryIsEmpty) {
                CompositionsListState(filteredComps, lazyListState, queryIsEmpty)
            }
    val selectionModel = listState.selectionModel

    val coroutineScope = rememberCoroutineScope()
    val dialogs = LocalStandardDialogs.current
    val clipboardManager = LocalClipboardManager.current
    val snackbarHostState = LocalSnackbarHost.current

    val manager = LocalKeyShortcutsManager.current
    val compositionCopier = rememberCompositionCopier()

    val compositionsListFocusRequester = remember { FocusRequester() }

    // Shared end point of every creation path: marks the composition as new and shows it at once.
    fun onCompositionCreated(composition: Composition) {
        newlyCreatedComposition = composition
        onShowComposition(composition)
    }

    fun onCreateNewComposition() {
        // Every composition created from the button or the shortcut starts with this fixed name
        // and goes straight into rename mode.
        val newComp = tournament.addEmptyComposition("New Composition")
        onCompositionCreated(newComp)
    }

    fun onEditCompositionName(composition: Composition) {
        listState.compositionBeingRenamed = composition
    }

    fun onDuplicateComposition(composition: Composition) {
        coroutineScope.launch {
            // copyName is given every composition name in the tournament, not only the names that
            // pass the current filter.
            val copyName = copyName(composition.name, tournament.compositions.asSequence().map { it.name })
            val newComp = tournament.duplicateComposition(composition, copyName)
            onCompositionCreated(newComp)
        }
    }

    fun onDeleteComposition(composition: Composition) {
        // Deletion runs only after the confirm dialog's "Delete" action, and then inside a
        // coroutine.
        dialogs.showConfirmDialog("Delete ${composition.name}?", "Delete") {
            coroutineScope.launch(
                    block = { tournament.deleteComposition(composition) }
            )
        }
    }

    // Each failure ends with a snackbar and adds nothing: there is no clipboard text, or
    // compositionFromClipboardText returns null. Otherwise the composition returned by
    // addComposition, not the parsed one, is treated as the created one.
    fun onPasteCompositionFromClipboard() {
        coroutineScope.launch {
            val clipboardText = clipboardManager.getText()?.text
            if (clipboardText == null) {
                snackbarHostState.showSnackbar("No text in the clipboard")
                return@launch
            }
            val comp = compositionFromClipboardText(clipboardText)
            if (comp == null) {
                snackbarHostState.showSnackbar("No composition detected in the clipboard")
                return@launch
            }
            val compositionWithNewTeams = tournament.addComposition(comp)
            onCompositionCreated(compositionWithNewTeams)
        }
    }

    // Keyed on listState as well, so if the list state is rebuilt (for example after the query is
    // cleared) the new composition is selected again and put into rename mode.
    LaunchedEffect(listState, newlyCreatedComposition) {
        if (newlyCreatedComposition != null) {
            selectionModel.selectItem(newlyCreatedComposition)
            listState.compositionBeingRenamed = newlyCreatedComposition
        }
    }
    // Each time the filtered list changes and no new composition is pending, selection jumps to
    // the first item: typing a query that leaves three matches selects the first of them.
    LaunchedEffect(filteredComps) {
        if (newlyCreatedComposition == null && filteredComps.isNotEmpty()) {
            selectionModel.selectIndex(0)
        }
    }
    // Pulls the selection back into range when the list shrinks: with 5 items and index 4
    // selected, deleting the last item gives size 4, lastIndex 3, and index 3 is selected.
    LaunchedEffect(listState.compositions.size) {
        selectionModel.selectedIndex?.let {
            if (it > listState.compositions.lastIndex) {
                selectionModel.selectIndex(listState.compositions.lastIndex)
            }
        }
    }

    // These two shortcuts are the same objects as the fit shortcuts that are aliased at the bottom
    // of the file.
    manager.register(CreateNewCompositionKeyShortcut) {
        onCreateNewComposition()
    }
    manager.register(PasteCompositionFromClipboardKeyShortcut) {
        onPasteCompositionFromClipboard()
    }
    // Each shortcut acts on the selection model's current item and does nothing when no item is
    // selected.
    Column(
            Modifier.fillMaxSize()
                    .moveSelectionWithKeys(selectionModel, null, true)
                    .onKeyShortcut(Key.F2) {
                        selectionModel.selectedItem()?.let { onEditCompositionName(it) }
                    }
                    .onKeyShortcut(KeyShortcut.deleteItem) {
                        selectionModel.selectedItem()?.let { onDeleteComposition(it) }
                    }
                    .onKeyShortcut(KeyShortcut.anyEnter()) {
                        selectionModel.selectedItem()?.let { onShowComposition(it) }
                    }
                    .onKeyShortcut(KeyShortcut.copyToClipboard) {
                        // listState.selectionModel is the same object as selectionModel above.
                        listState.selectionModel.selectedItem()?.let {
                            compositionCopier.copy(it)
                        }
                    },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        CompositionsSearchField(
                Modifier.fillMaxWidth()
                        .padding(bottom = IxlavikTheme.spacing.small)
                        .padding(horizontal = IxlavikTheme.spacing.horizontalEdgeMargin),
                searchText,
                { searchText = it }
        )
        // The name editor writes straight into the composition, and finishing the edit always
        // clears compositionBeingRenamed before focus is moved.
        CompositionsList(
                listState,
                Modifier.fillMaxWidth()
                        .weight(1f)
                        .focusRequester(compositionsListFocusRequester),
                onShowComposition,
                onRenameComposition = { comp, name ->
                    comp.name = name
                },
                onEditingNameFinished = { comp ->
                    listState.compositionBeingRenamed = null
                    if (comp == newlyCreatedComposition) {
                        newlyCreatedComposition = null
                        // Clearing the marker first stops the search-clearing step and the
                        // selection effect from firing again for this composition.
                        focusCompositionEditor()
                    } else {
                        compositionsListFocusRequester.requestFocus()
                    }
                },
                onCopyComposition = compositionCopier::copy,
                ::onEditCompositionName,
                ::onDuplicateComposition,
                ::onDeleteComposition
        )
        Row(
                Modifier.fillMaxWidth()
                        .padding(
                                horizontal = IxlavikTheme.spacing.horizontalEdgeMargin,
                                vertical = IxlavikTheme.spacing.medium
                        ),
                horizontalArrangement =
                        Arrangement.spacedBy(IxlavikTheme.spacing.small, Alignment.End),
                verticalAlignment = Alignment.Top
        ) {
            // One placement shared by both buttons: the tooltip sits centred above the button and
            // is raised by the xxsmall spacing.
            val tooltipPlacement =
                    EasyTooltipPlacement.ElementTopCenter(
                            DpOffsetY(-IxlavikTheme.spacing.xxsmall)
                    )
            // The test tag gives UI tests a handle on this button; both buttons are made
            // non-focusable with nonFocusable.
            IxlavikTheme.RaisedButtonWithText(
                    "New Composition",
                    onClick = { onCreateNewComposition() },
                    modifier =
                            Modifier.testTag("new-comp-button")
                                    .nonFocusable()
                                    .tooltip(
                                            "Create new composition",
                                            CreateNewCompositionKeyShortcut,
                                            placement = tooltipPlacement
                                    )
            )
            IxlavikTheme.RaisedButtonWithText(
                    "From Clipboard",
                    onClick = ::onPasteCompositionFromClipboard,
                    modifier =
                            Modifier.nonFocusable()
                                    .tooltip(
                                            "Paste composition from clipboard",
                                            PasteCompositionFromClipboardKeyShortcut,
                                            placement = tooltipPlacement
                                    )
            )
        }
    }
}

/**
 * The search field asks for focus once when it first enters composition, and the F shortcut with
 * the command modifier matcher asks for focus again at any later time.
 */
@Composable
private fun CompositionsSearchField(
        modifier: Modifier,
        searchText: String,
        onSearched: (String) -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    val focusKeyShortcut = KeyShortcut(Key.F, KeyboardModifierMatcher.command)
    SearchField(modifier.focusRequester(focusRequester), searchText, "Composition name", onSearched)
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    val manager = LocalKeyShortcutsManager.current
    manager.register(focusKeyShortcut) { focusRequester.requestFocus() }
}

/**
 * Renders the filtered compositions, or a message if there are none, together with a right-click
 * menu whose actions all apply to the selected composition.
 */
@Composable
private fun CompositionsList(
        state: CompositionsListState,
        modifier: Modifier = Modifier,
        onShowComposition: (Composition) -> Unit,
        onRenameComposition: (Composition, String) -> Unit,
        onEditingNameFinished: (Composition) -> Unit,
        onCopyComposition: (Composition) -> Unit,
        onEditCompositionName: (Composition) -> Unit,
        onDuplicateComposition: (Composition) -> Unit,
        onDeleteComposition: (Composition) -> Unit
) {
    val compositions = state.compositions
    val selectionModel = state.selectionModel
    // Returning early here means an empty list has no scroll shadow, no lazy column and no context
    // menu. The message depends only on whether a query is set.
    if (compositions.isEmpty()) {
        val emptyListText = if (state.isQueryEmpty) "No compositions yet" else "No matching compositions"
        Text(
                emptyListText,
                modifier.fillMaxWidth().padding(top = IxlavikTheme.spacing.xxlarge),
                textAlign = TextAlign.Center
        )
        return
    }
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // Only the menu's status field is changed; the state object is remembered for the life of
        // this Box.
        val contextMenuState by remember { mutableStateOf(DropdownMenuState()) }

        fun closeContextMenu() {
            contextMenuState.status = DropdownMenuState.Status.Closed
        }

        ScrollShadow(state.lazyListState, true, true)
        LazyColumnExt(
                Modifier
                    .onOpenContextMenu { clickPosition ->
                        val itemIndex = state.lazyListState.itemIndexAt(clickPosition.y)
                        if (itemIndex != null) {
                            selectionModel.selectIndex(itemIndex)
                            contextMenuState.status = DropdownMenuState.Status.Open(clickPosition)
                        }
                    }
                    .focusWhenClicked(),
                state.lazyListState,
                selectionModel = selectionModel,
                selectedItemBackground = IxlavikTheme.colors.selectedItemBackground()
        ) {
            // Rows are produced by count; compositionListItemContent gets the list state and
            // decides each row's content.
            items(
                    compositions.size,
                    itemContent = compositionListItemContent(
                            compositions,
                            state,
                            onRenameComposition,
                            onEditingNameFinished,
                            onShowComposition
                    )
            )
        }
        DropdownMenu(contextMenuState, ::closeContextMenu) {
            // Each entry reserves space for a shortcut label so the labels line up. Its action
            // runs on the selected item, which the right-click has just set.
            @Composable
            fun menuItem(
                    text: String,
                    icon: @Composable ()->Unit = emptyIcon,
                    keyShortcut: KeyShortcut? = null,
                    action: (Composition)->Unit
            ) {
                MenuItem(
                        text,
                        icon = icon,
                        keyShortcut = keyShortcut,
                        reserveSpaceForKeyShortcut = true,
                        onCloseMenu = ::closeContextMenu
                ) {
                    selectionModel.selectedItem()?.let(action)
                }
            }
            menuItem("Copy", { Icons.Copy() }, KeyShortcut.copyToClipboard, onCopyComposition)
            menuItem("Rename", { Icons.Edit() }, KeyShortcut.renameItem, onEditCompositionName)
            menuItem("Duplicate", { Icons.Duplicate() }, null, onDuplicateComposition)
            // deleteItem holds more than one shortcut; the menu shows only its first.
            menuItem("Delete", { Icons.Delete() }, KeyShortcut.deleteItem.first(), onDeleteComposition)
        }
    }
}

/**
 * Uses the same padding constants as CompNameEditor.
 */
@Composable
internal fun CompositionListItem(name: String, modifier: Modifier = Modifier) {
    Row(
            modifier.padding(
                    horizontal = CompNameItemPaddingHorizontal,
                    vertical = CompNameItemPaddingVertical
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
    ) { Text(name) }
}

/**
 * The padding is applied to the editor and also passed as margins to
 * bringIntoViewWhenFocusedWithMargins, so the margin used when a focused editor is scrolled into
 * view matches its padding.
 */
@Composable
internal fun CompNameEditor(
        name: String,
        modifier: Modifier,
        onRename: (String) -> Unit,
        onEditingFinished: () -> Unit
) {
    val paddingValues =
            PaddingValues(
                    horizontal = CompNameItemPaddingHorizontal,
                    vertical = CompNameItemPaddingVertical
            )
    ItemNameEditor(
            name,
            modifier.padding(paddingValues).bringIntoViewWhenFocusedWithMargins(paddingValues),
            onRename,
            onEditingFinished
    )
}

/**
 * Shared by the list row and the name editor.
 */
private val CompNameItemPaddingHorizontal = IxlavikTheme.spacing.horizontalEdgeMargin
private val CompNameItemPaddingVertical = IxlavikTheme.spacing.xsmall

/**
 * Composition shortcuts reuse the fit shortcuts unchanged, so the same keys create or paste in
 * both contexts.
 */
private val CreateNewCompositionKeyShortcut = CreateNewFitKeyShortcut
private val PasteCompositionFromClipboardKeyShortcut = PasteFitFromClipboardKeyShortcut
