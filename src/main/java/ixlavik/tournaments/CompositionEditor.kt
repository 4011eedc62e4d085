/*
 * Renders a composition's editor: a header with active pilots and total cost against the rules'
 * limits, then a keyboard-navigable list of slots with a context menu. Costs and legality are
 * asked of the rules on each recomposition, as lists indexed by slot, and handed row by row to
 * ShipSlotRow. An empty row shows ShipTypeField, which offers only ship types the rules allow.
 * Shortcuts and menu items build a ShipSlotActions for the slot selected in
 * CompositionShipsSelectionModel, so both act on the same slot, while choosing a ship in a row
 * acts on that row's index.
 */
package ixlavik.tournaments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import compose.input.KeyShortcut
import compose.input.KeyboardModifierMatcher
import compose.input.onKeyShortcut
import compose.input.onOpenContextMenu
import compose.utils.focusWhenClicked
import compose.utils.itemIndexAt
import compose.widgets.AutoSuggestTextField
import compose.widgets.AutoSuggestTextFieldProvider
import compose.widgets.LazyColumnExt
import compose.widgets.moveSelectionWithKeys
import eve.data.ShipType
import ixlavik.IxlavikContext
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.OutlinedTextField
import ixlavik.ui.widgets.MenuItem
import ixlavik.utils.filterResults

/**
 * Edits the ships of [composition] under its tournament's rules: each slot shows its ship and
 * cost, ships the rules don't allow in the composition are marked, and empty slots take a ship
 * from the legal ones, with their cost.
 */
@Composable
fun CompositionEditor(composition: Composition, focusRequester: FocusRequester, modifier: Modifier = Modifier) {
    val rules = composition.tournament.rules
    val costs = rules.shipsCost(composition)
    val legality = rules.compositionShipsLegality(composition)
    // Only active ships add to the cost; empty and inactive slots add 0. With an active ship
    // costing 6, an inactive one costing 12 and an empty slot, the total is 6. costs[it] is read
    // for every ship index, so it needs an entry per ship.
    val totalCost = composition.ships.indices.sumOf { if (composition[it]?.active == true) costs[it] else 0 }
    // Counts active ships only, so an inactive ship frees a pilot place.
    val pilots = composition.ships.count { it?.active == true }
    // Keyed on the composition, so showing another composition starts a fresh selection.
    val selectionModel = remember(composition) { CompositionShipsSelectionModel(composition) }
    // At least maxCompositionSize rows, more if the composition holds more. With a size limit of
    // 10, 3 ships give 10 rows (7 empty) and 12 ships give 12.
    val slotCount = maxOf(composition.size, rules.maxCompositionSize)
    // Focusing the editor focuses its first empty slot, to add a ship there; its list when it has none
    val firstEmptySlot = (0 until slotCount).firstOrNull { composition[it] == null }
    // Opened at the pointer by a right-click on a row and set back to Closed on dismissal or after
    // a menu item runs.
    val contextMenuState by remember { mutableStateOf(DropdownMenuState()) }
    // Shared with the list so a pointer's y position can be mapped to the row under it.
    val lazyListState = rememberLazyListState()

    // Null while no slot is selected, which makes every shortcut and the menu do nothing.
    fun slotActions() = selectionModel.selectedIndex?.let { ShipSlotActions(composition, it, selectionModel) }

    Column(modifier.padding(IxlavikTheme.spacing.horizontalEdgeMargin)) {
        Text(composition.name, style = IxlavikTheme.textStyles.mediumHeading)
        Row(Modifier.padding(vertical = IxlavikTheme.spacing.small), horizontalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.larger)) {
            Text("Pilots: $pilots/${rules.maxCompositionSize}", color = verdictColor(pilots <= rules.maxCompositionSize))
            Text("Cost: $totalCost/${rules.maxCompositionCost}", Modifier.testTag("composition-cost"), color = verdictColor(totalCost <= rules.maxCompositionCost))
        }
        Box {
            LazyColumnExt(
                Modifier
                    .moveSelectionWithKeys(selectionModel)
                    .onKeyShortcut(KeyShortcut.deleteItem) { slotActions()?.clearSlot() }
                    .onKeyShortcut(KeyShortcut(Key.DirectionUp, KeyboardModifierMatcher.Alt), onPreview = true) {
                        // Alt+Up moves only when the slot can move up; the shortcut is handled in
                        // the preview pass.
                        slotActions()?.takeIf { it.canMoveUp() }?.moveUp()
                    }
                    .onKeyShortcut(KeyShortcut(Key.DirectionDown, KeyboardModifierMatcher.Alt), onPreview = true) {
                        slotActions()?.takeIf { it.canMoveDown() }?.moveDown()
                    }
                    .onOpenContextMenu { position ->
                        lazyListState.itemIndexAt(position.y)?.let {
                            // The row under the pointer is selected before the menu opens, so the
                            // menu's actions apply to it; a click below the last row opens
                            // nothing.
                            selectionModel.selectIndex(it)
                            contextMenuState.status = DropdownMenuState.Status.Open(position)
                        }
                    }
                    .focusWhenClicked(focusRequester.takeIf { firstEmptySlot == null }),
                lazyListState,
                selectionModel = selectionModel,
                selectedItemBackground = IxlavikTheme.colors.selectedItemBackground(),
            ) {
                // Rows past the composition's end read a null ship, since composition[index]
                // returns null there, and so show as empty.
                items(slotCount) { index ->
                    val fieldModifier = if (index == firstEmptySlot) Modifier.focusRequester(focusRequester) else Modifier
                    // Slots past the end of the rules' lists count as costing 0 and legal.
                    ShipSlotRow(composition, index, costs.getOrElse(index) { 0 }, legality.getOrElse(index) { true }, fieldModifier) {
                        // Uses this row's index rather than the selection, so choosing a ship
                        // fills the row that was typed in.
                        ShipSlotActions(composition, index, selectionModel).setShip(it)
                    }
                }
            }
            // Dismissing the menu, by clicking outside it or otherwise, sets it back to Closed.
            DropdownMenu(contextMenuState, { contextMenuState.status = DropdownMenuState.Status.Closed }) {
                // Leaves the menu empty when nothing is selected.
                val actions = slotActions() ?: return@DropdownMenu
                // selectedIndex is non-null here because slotActions() just returned non-null.
                val hasShip = composition[selectionModel.selectedIndex!!] != null

                @Composable
                fun menuItem(text: String, enabled: Boolean = true, action: ShipSlotActions.() -> Unit) =
                    MenuItem(text, enabled, onCloseMenu = { contextMenuState.status = DropdownMenuState.Status.Closed }) { actions.action() }

                // An empty slot counts as not inactive, so it reads "Deactivate" and is disabled
                // by hasShip.
                menuItem(if (composition[selectionModel.selectedIndex!!]?.active == false) "Activate" else "Deactivate", hasShip) { toggleActive() }
                menuItem("Add Another", hasShip) { addAnother() }
                menuItem("Remove One", actions.canRemoveOne()) { removeOne() }
                menuItem("Clear Slot", hasShip) { clearSlot() }
                menuItem("Insert Empty Slot") { insertEmptySlot() }
                // Enabled only for slots the composition actually holds; the empty rows padded up
                // to the size limit cannot be removed.
                menuItem("Remove Slot", selectionModel.selectedIndex!! < composition.size) { removeSlot() }
                menuItem("Move Up", actions.canMoveUp()) { moveUp() }
                menuItem("Move Down", actions.canMoveDown()) { moveDown() }
            }
        }
    }
}

/**
 * The normal text color when within the rules, the error color otherwise.
 */
@Composable
private fun verdictColor(legal: Boolean) =
    if (legal) IxlavikTheme.colors.base.onBackground else IxlavikTheme.colors.base.error

@Composable
private fun ShipSlotRow(composition: Composition, index: Int, cost: Int, legal: Boolean, fieldModifier: Modifier, onShipChosen: (ShipType) -> Unit) {
    // Null for an empty slot and for every index past the composition's end.
    val ship = composition[index]
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = IxlavikTheme.spacing.small, vertical = IxlavikTheme.spacing.xxsmall)
            .alpha(if (ship?.active == false) 0.5f else 1f)
            .testTag("ship-slot-$index"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("${index + 1}", Modifier.width(24.dp))
        if (ship == null) {
            // Only the first empty slot's field gets the editor's focus requester; the others get
            // a plain Modifier.
            ShipTypeField(composition, onShipChosen, fieldModifier.weight(1f))
        } else {
            // A ship's name and cost turn to the error color when the rules don't allow it in this
            // composition.
            Text(ship.shipType.name, Modifier.weight(1f), color = verdictColor(legal))
            Spacer(Modifier.width(IxlavikTheme.spacing.small))
            Text("$cost", color = verdictColor(legal))
        }
    }
}

/**
 * Suggests the ships the tournament allows, with what each would add to the composition's cost.
 */
@Composable
private fun ShipTypeField(composition: Composition, onShipChosen: (ShipType) -> Unit, modifier: Modifier) {
    val rules = composition.tournament.rules
    // Remembered per rules instance, so the filtered list of legal ship types is built once per
    // tournament and not per row.
    val suggestions = remember(rules) { IxlavikContext.autoSuggest.shipTypes.filterResults(rules::isShipLegal) }
    // Each suggestion shows what adding that ship would cost given the composition as it is now;
    // Enter or Tab accepts the highlighted one.
    AutoSuggestTextField(
        suggestions,
        ShipType::name,
        onResultChosen = { shipType, _ -> onShipChosen(shipType) },
        acceptKeys = KeyShortcut.anyEnter() + KeyShortcut(Key.Tab),
        modifier = modifier,
        selectedItemBackground = IxlavikTheme.colors.selectedItemBackground(),
        suggestedItemContent = { shipType, _ ->
            Text(shipType.name, Modifier.weight(1f))
            Text("${rules.marginalShipCost(composition, shipType)}", Modifier.padding(start = IxlavikTheme.spacing.larger))
        },
        content = object : AutoSuggestTextFieldProvider {
            @Composable
            override fun TextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier) {
                // Single-line outlined field showing "Add ship" while empty.
                IxlavikTheme.OutlinedTextField(
                    value = value,
                    onValueChange = onValueChange,
                    placeholder = { Text("Add ship") },
                    singleLine = true,
                    modifier = modifier
                )
            }
        },
    )
}
