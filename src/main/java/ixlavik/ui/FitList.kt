/*
 * Builds the saved-fits side panel, made of a search field, a selectable list of fits and a row of
 * action buttons. FitListPanel derives the filtered handles from the search text and the fit
 * store, then wraps them in a FitListState that holds the selection model and the rename target.
 * Effects keep the selection in step with the displayed fit and with the list size. Keyboard
 * shortcuts on the panel column, and the context menu inside FitList, act on the selected handle
 * through the fit opener, the copier and the caller's callbacks. FitListItem and FitNameEditor
 * share FitListItemLayout, so a row keeps its shape while its name is being edited.
 */
package ixlavik.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import compose.input.KeyShortcut
import compose.input.KeyboardModifierMatcher
import compose.input.onKeyShortcut
import compose.input.onOpenContextMenu
import compose.utils.EasyTooltipPlacement
import compose.utils.LocalKeyShortcutsManager
import compose.utils.focusWhenClicked
import compose.utils.itemIndexAt
import compose.widgets.IconButton
import compose.widgets.LazyColumnExt
import compose.widgets.SingleItemListSelectionModel
import compose.widgets.itemsInPage
import compose.widgets.moveSelectionWithKeys
import eve.data.ShipType
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ixlavik.FitHandle
import ixlavik.IxlavikContext
import ixlavik.ui.widgets.EmptyIcon
import ixlavik.ui.widgets.MenuButton
import ixlavik.ui.widgets.MenuItem
import ixlavik.ui.widgets.MenuSeparator
import ixlavik.ui.widgets.ScrollShadow
import ixlavik.ui.widgets.SearchField
import ixlavik.utils.DpOffsetX
import ixlavik.utils.DpOffsetY
import ixlavik.utils.ItemNameEditor
import ixlavik.utils.copyName
import ixlavik.utils.indexOfOrNull
import ixlavik.utils.nonFocusable

@Composable
fun FitListPanel(
    onRenameFit: (fitHandle: FitHandle, newName: String) -> Unit,
    onCreateNewFit: () -> Unit,
    onImportFitFromClipboard: () -> Unit,
    onImportFitsFromXmlFile: () -> Unit,
    onDeleteFits: (fitHandles: Collection<FitHandle>) -> Unit,
    displayedFitHandle: FitHandle?,
) {
    // The State object is kept alongside the delegated var because queryFitsForSearch takes the
    // state itself rather than the current string.
    val searchTextState = remember { mutableStateOf("") }
    var searchText by searchTextState
    val fitManagement = IxlavikContext.fits

    // derivedStateOf recomputes only when a state it reads changes, here handlesKey or searchText.
    // An empty query yields every handle. Any other query runs queryFitsForSearch to completion
    // inside runBlocking before the value is produced.
    val filteredFitHandlesOrNull by remember {
        derivedStateOf {
            // Reading handlesKey makes the derived state update when the fit list changes
            fitManagement.handlesKey
            val query = searchText
            if (query.isEmpty())
                fitManagement.handles.toList()
            else
                runBlocking { queryFitsForSearch(searchTextState) }
        }
    }
    val queryIsEmpty = searchText.isEmpty()
    // A null search result is shown the same as no matches.
    val filteredFitHandles = filteredFitHandlesOrNull ?: emptyList()

    // The lazy list state is remembered on its own so it survives each rebuild of FitListState
    // below.
    val fitLazyListState: LazyListState = rememberLazyListState()
    // remember compares keys with equals, and lists compare by content, so a new FitListState with
    // a fresh selection model is built only when the matching fits or the query's emptiness
    // actually change. Every rebuild of a non-empty list selects index 0.
    val fitListState = remember(filteredFitHandles, fitLazyListState, queryIsEmpty) {
        FitListState(filteredFitHandles, fitLazyListState, queryIsEmpty)
            .also { if (filteredFitHandles.isNotEmpty()) { it.selectionModel.selectIndex(0) } }
    }
    val fitSelectionModel = fitListState.selectionModel

    // When the displayed fit changes and the list is not filtered, select that fit in the list
    LaunchedEffect(fitSelectionModel, displayedFitHandle, queryIsEmpty) {
        displayedFitHandle
            ?.takeIf { queryIsEmpty }
            ?.let(filteredFitHandles::indexOfOrNull)
            ?.let(fitSelectionModel::selectIndex)
    }

    // If the fit list now has fewer fits than the selected index, select the last fit
    LaunchedEffect(fitListState.fitHandles.size) {
        fitSelectionModel.selectedIndex?.let { selectedItemIndex ->
            if (selectedItemIndex > fitListState.fitHandles.lastIndex) {
                fitSelectionModel.selectIndex(fitListState.fitHandles.lastIndex)
            }
        }
    }

    val fitOpener = LocalFitOpener.current
    val fitCopier = rememberFitCopier()

    val coroutineScope = rememberCoroutineScope()
    // The coroutine in duplicateFit reads this holder later, so it sees the FitListState rebuilt
    // after the search is cleared, not the one captured at launch.
    val currentFitListState = rememberUpdatedState(fitListState)

    // Picks a copy name that avoids every existing fit name, stores the duplicate and opens it. It
    // clears the search so the new fit appears in the list, then starts renaming it.
    fun duplicateFit(fitHandle: FitHandle) {
        coroutineScope.launch {
            val fitsContext = IxlavikContext.fits
            val copyName = copyName(fitHandle.name, fitsContext.handles.asSequence().map { it.name })
            val newFitHandle = fitsContext.duplicate(fitHandle, copyName)
            fitOpener.openFitPreferCurrentWindow(newFitHandle)

            // Clear the filter so that the new fit is shown in the list
            searchText = ""

            // This runs as a child of the outer launch, so any delay inside startRenameAfterDelay
            // lets the cleared search recompose first.
            launch { startRenameAfterDelay(newFitHandle, currentFitListState) }
        }
    }

    // The key handlers sit on the whole column, so they receive key events from whichever child
    // holds focus, either the list or the search field. moveSelectionWithKeys takes itemsInPage to
    // size page jumps.
    Column(
        modifier = Modifier.width(IxlavikTheme.sizes.savedFitsPanelWidth).fillMaxHeight()
            .moveSelectionWithKeys(fitSelectionModel, fitListState.lazyListState::itemsInPage, true)
            .onKeyShortcut(Key.F2, onPreview = true) {
                // With no selection this assigns null, which leaves no fit being renamed.
                fitListState.fitHandleBeingRenamed = fitSelectionModel.selectedHandle()
            }
            .onKeyShortcut(KeyShortcut.deleteItem) {
                // deleteItem may hold several shortcuts, and any of them deletes only the single
                // selected fit.
                fitSelectionModel.selectedHandle()?.let { onDeleteFits(listOf(it)) }
            }
            .onKeyShortcut(KeyShortcut.anyEnter(), onPreview = true) {
                if (fitListState.fitHandleBeingRenamed != null) {
                    // Let the fit name editor handle the key while a fit is being renamed
                    consumeEvent = false
                    return@onKeyShortcut
                }
                // Outside renaming, Enter opens the selected fit in the current window.
                fitSelectionModel.selectedHandle()?.let { fitOpener.openFitPreferCurrentWindow(it) }
            }
            .onKeyShortcut(KeyShortcut.anyEnter(KeyboardModifierMatcher.command), onPreview = true) {
                fitSelectionModel.selectedHandle()?.let { fitOpener.openFitInSecondaryWindow(it) }
            }
            .onKeyShortcut(KeyShortcut.copyToClipboard, onPreview = true) {
                if (fitListState.fitHandleBeingRenamed != null) {
                    // Let the fit name editor handle the key while a fit is being renamed
                    consumeEvent = false
                    return@onKeyShortcut
                }
                fitListState.selectionModel.selectedHandle()?.let { fitCopier.copy(it) }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each edit writes searchText, which the derived filtered list reads.
        FitSearchField(
            Modifier
                .fillMaxWidth()
                .padding(bottom = IxlavikTheme.spacing.small)
                .padding(horizontal = IxlavikTheme.spacing.horizontalEdgeMargin),
            searchText,
            onSearched = { text -> searchText = text },
        )

        FitList(
            fitListState, displayedFitHandle, Modifier.fillMaxWidth().weight(1.0f),
            onRenameFit = onRenameFit,
            onDuplicateFit = { fitHandle ->
                duplicateFit(fitHandle)
            },
            onDeleteFits = onDeleteFits,
            fitCopier = fitCopier
        )

        // The buttons are packed to the end of the row. Being non-focusable, clicking them does
        // not take keyboard focus from the list or the search field.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = IxlavikTheme.spacing.horizontalEdgeMargin,
                    vertical = IxlavikTheme.spacing.medium
                ),
            horizontalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.small, Alignment.End)
        ) {
            // One placement is shared by all three tooltips, shifted upward by xxsmall.
            val tooltipPlacement = EasyTooltipPlacement.ElementTopCenter(DpOffsetY(-IxlavikTheme.spacing.xxsmall))
            IxlavikTheme.RaisedButtonWithText(
                "New Fit",
                modifier = Modifier
                    .nonFocusable()
                    .tooltip("Create new fit", createNewFitKeyShortcut, placement = tooltipPlacement),
                onClick = onCreateNewFit
            )
            ImportFitsButton(
                Modifier
                    .nonFocusable()
                    .tooltip("Import fits from external sources", placement = tooltipPlacement),
                onImportFitFromClipboard,
                onImportFitsFromXmlFile
            )
            SettingsButton(Modifier.nonFocusable().tooltip("Settings", placement = tooltipPlacement))
        }
    }
}

/**
 * Requests focus once, on first composition, because LaunchedEffect(Unit) never restarts. The
 * Command+F shortcut registered with the shortcuts manager moves focus back to the field later.
 */
@Composable
private fun FitSearchField(modifier: Modifier, searchText: String, onSearched: (String) -> Unit) {
    val focusRequester = remember { FocusRequester() }
    val focusKeyShortcut = KeyShortcut(Key.F, KeyboardModifierMatcher.command)
    SearchField(
        modifier.testTag("fit-search-field").focusRequester(focusRequester),
        searchText, "Fit or ship name", onSearched
    )
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    val shortcutsManager = LocalKeyShortcutsManager.current
    // Also register key shortcut to focus the search field
    shortcutsManager.register(focusKeyShortcut) { focusRequester.requestFocus() }
}

/**
 * Alias over selectedItem, so that call sites read in terms of fit handles.
 */
internal fun SingleItemListSelectionModel<FitHandle>.selectedHandle(): FitHandle? = selectedItem()

/**
 * Renders the rows and the right-click menu for a FitListState. When there are no fits, it shows a
 * message chosen by whether a query is active and returns before building the list or the menu.
 */
@Composable
private fun FitList(
    state: FitListState,
    currentlyDisplayedFit: FitHandle?,
    modifier: Modifier = Modifier,
    onRenameFit: (fitHandle: FitHandle, newName: String) -> Unit,
    onDuplicateFit: (fitHandle: FitHandle) -> Unit,
    onDeleteFits: (fitHandles: Collection<FitHandle>) -> Unit,
    fitCopier: FitCopier,
) {
    val fitHandles = state.fitHandles
    if (fitHandles.isEmpty()) {
        Text(
            text = if (state.isQueryEmpty) "No fits yet" else "No matching fits",
            modifier = modifier.fillMaxWidth().padding(top = IxlavikTheme.spacing.xxlarge),
            textAlign = TextAlign.Center
        )
        return
    }
    val selectionModel = state.selectionModel
    val fitOpener = LocalFitOpener.current

    Box(modifier) {
        val focusRequester = remember { FocusRequester() }
        // The menu opens at the click position stored in this state and is closed by setting its
        // status back to Closed.
        val contextMenuState by remember { mutableStateOf(DropdownMenuState()) }

        fun closeContextMenu() {
            contextMenuState.status = DropdownMenuState.Status.Closed
        }

        ScrollShadow(state.lazyListState, true, true)
        // itemIndexAt maps the click's y position to a row. A click below the last row gives null,
        // so the menu stays closed. Otherwise that row is selected first, so the menu actions
        // apply to the clicked fit.
        LazyColumnExt(
            modifier = Modifier
                .testTag("fit-list")
                .onOpenContextMenu { position ->
                    state.lazyListState
                        .itemIndexAt(position.y)
                        ?.let { clickedIndex ->
                            selectionModel.selectIndex(clickedIndex)
                            contextMenuState.status = DropdownMenuState.Status.Open(position)
                        }
                }
                .focusWhenClicked(focusRequester),
            state = state.lazyListState,
            selectionModel = selectionModel,
            selectedItemBackground = IxlavikTheme.colors.selectedItemBackground(),
        ) {
            // The row count comes from the state's handle list, and each row's content is built
            // per index by FitListItemContent.
            items(
                fitHandles.size,
                itemContent = { index -> FitListItemContent(
                    fitHandles,
                    state,
                    onRenameFit,
                    focusRequester,
                    currentlyDisplayedFit,
                    fitOpener
                )(this, index) }
            )
        }

        DropdownMenu(contextMenuState, ::closeContextMenu) {
            // Each item's action looks up the selected handle when it is clicked and does nothing
            // if nothing is selected. The shortcut shown beside it is only a label; the matching
            // key handling is on the panel column.
            @Composable
            fun menuItem(
                text: String,
                icon: @Composable () -> Unit = EmptyIcon,
                keyShortcut: KeyShortcut? = null,
                action: (FitHandle) -> Unit
            ) {
                MenuItem(
                    text,
                    icon = icon,
                    keyShortcut = keyShortcut,
                    reserveSpaceForKeyShortcut = true,
                    onCloseMenu = ::closeContextMenu,
                    action = { selectionModel.selectedHandle()?.let { action(it) } }
                )
            }

            menuItem(
                "Open in Window",
                { Icons.OpenInNew() },
                KeyShortcut(Key.Enter, KeyboardModifierMatcher.command)
            ) { fitHandle ->
                fitOpener.openFitInSecondaryWindow(fitHandle)
            }
            MenuSeparator()
            menuItem(
                "Copy",
                { Icons.Copy() },
                KeyShortcut.copyToClipboard
            ) { fitHandle ->
                fitCopier.copy(fitHandle)
            }
            menuItem(
                "Copy with Options\u2026",
                { Icons.CopyWithOptions() },
                null
            ) { fitHandle ->
                fitCopier.copyWithOptions(fitHandle)
            }
            // This sets the same field the F2 shortcut sets, so both paths open the same name
            // editor.
            menuItem("Rename", { Icons.Edit() }, KeyShortcut.renameItem) { fitHandle ->
                state.fitHandleBeingRenamed = fitHandle
            }
            MenuSeparator()
            menuItem("Duplicate", { Icons.Duplicate() }, null) { fitHandle ->
                onDuplicateFit(fitHandle)
            }
            // The menu can show only one shortcut, so it displays the first of the deleteItem set,
            // while the key handler accepts all of them.
            menuItem("Delete", { Icons.Delete() }, KeyShortcut.deleteItem.first()) { fitHandle ->
                onDeleteFits(listOf(fitHandle))
            }
        }
    }
}

/**
 * An icon button opening a menu placed xxxsmall below it, with the XML-file import and clipboard
 * paste actions.
 */
@Composable
private fun ImportFitsButton(
    modifier: Modifier,
    onImportFitFromClipboard: () -> Unit,
    onImportFitsFromXmlFile: () -> Unit,
) {
    MenuButton(
        modifier,
        DpOffsetY(IxlavikTheme.spacing.xxxsmall),
        { onClick -> IconButton(onClick) { Icons.ImportFits() } }
    ) { onCloseMenu ->
        MenuItem(
            "Import from XML File",
            icon = { Icons.ImportFits() },
            reserveSpaceForKeyShortcut = true,
            onCloseMenu = onCloseMenu,
            action = onImportFitsFromXmlFile
        )
        MenuItem(
            "Paste from Clipboard",
            icon = { Icons.Paste() },
            keyShortcut = pasteFitFromClipboardKeyShortcut,
            onCloseMenu = onCloseMenu,
            action = onImportFitFromClipboard
        )
    }
}

/**
 * A plain row with the ship's icon and the fit name, cut off with an ellipsis when too long.
 * Hovering shows the ship type's name just past the row's end.
 */
@Composable
internal fun FitListItem(fitName: String, shipType: ShipType, isCurrentlyDisplayed: Boolean, modifier: Modifier = Modifier) {
    FitListItemLayout(
        shipType,
        isCurrentlyDisplayed,
        modifier
            .testTag("fit-item")
            .tooltip(
                shipType.name,
                placement = EasyTooltipPlacement.ElementCenterEnd(DpOffsetX(IxlavikTheme.spacing.xxxsmall))
            )
    ) {
        Text(fitName, Modifier.testTag("fit-item-fit-name"), overflow = TextOverflow.Ellipsis)
    }
}

/**
 * Puts ItemNameEditor in place of the name text, within the same layout. The current-item dot is
 * never shown while editing.
 */
@Composable
internal fun FitNameEditor(fitName: String, shipType: ShipType, modifier: Modifier, onRename: (newName: String) -> Unit, onEditingFinished: () -> Unit) {
    FitListItemLayout(shipType, modifier = modifier) {
        ItemNameEditor(fitName, Modifier.fillMaxWidth(), onRename, onEditingFinished)
    }
}

/**
 * The caller's modifier goes on the inner Row, so tooltips and test tags apply to the content row.
 * The outer Box only lets the indicator dot overlay it. The 4dp dot starts a quarter of the edge
 * margin from the start: with a 12dp margin it spans 3dp to 7dp, clear of the icon that begins at
 * 12dp.
 */
@Composable
private fun FitListItemLayout(shipType: ShipType, showCurrentItemIndicator: Boolean = false, modifier: Modifier = Modifier, fitNameContent: @Composable () -> Unit) {
    Box(Modifier) {
        Row(
            modifier = modifier.padding(
                horizontal = IxlavikTheme.spacing.horizontalEdgeMargin,
                vertical = IxlavikTheme.spacing.xsmall,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icons.EveItemType(shipType, Modifier.size(IxlavikTheme.sizes.eveTypeIconMedium))
            Spacer(Modifier.width(IxlavikTheme.spacing.small))
            fitNameContent()
        }
        if (showCurrentItemIndicator) {
            Box(
                Modifier
                    .padding(start = IxlavikTheme.spacing.horizontalEdgeMargin / 4)
                    .size(4.dp)
                    .align(Alignment.CenterStart)
                    .background(IxlavikTheme.colors.currentItemIndicator, CircleShape)
            )
        }
    }
}
