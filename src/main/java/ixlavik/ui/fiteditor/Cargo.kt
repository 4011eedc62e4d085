/*
 * Draws the cargohold section of the fit editor: a title with the volume used, one row per cargo
 * item, and a trailing empty row for adding an item. Every change to the cargo becomes a
 * FitEditingAction built through setCargoItemAction. That function records what was at the index
 * before, so revert puts it back, and the actions run through the editor's undo-redo queue. The
 * Pack for Battle dialog uses chargesForBattle to work out the charges the modules need, then
 * raises cargo amounts in a single composite undo step. CargoSection takes the grid row index to
 * start at and returns how many rows it used, so the caller can continue numbering after it.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import compose.input.KeyShortcut
import compose.input.onKeyShortcut
import compose.widgets.GridScope
import compose.widgets.LocalRowIndex
import eve.data.ChargeType
import eve.data.EveData
import eve.data.EveItemType
import eve.data.toDecimalWithSignificantDigitsAtMost
import ixlavik.IxlavikContext
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.ui.Icons
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.OutlinedTextField
import ixlavik.ui.cargoItemTypeSuggest
import ixlavik.ui.tooltip
import ixlavik.ui.widgets.InnerDialog
import ixlavik.utils.filterResults
import kotlin.math.ceil
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes

/**
 * Removes whatever is at the index first, then inserts the new contents at that same index, so a
 * replaced item keeps its place. With an index past the end nothing is removed and the item is
 * added there. Null contents only removes.
 */
private fun FittingEngine.ModificationScope.replaceCargoItem(fit: Fit, index: Int, contents: Pair<EveItemType, Int>?) {
    fit.cargohold.contents.getOrNull(index)?.let { fit.removeCargoItem(it) }
    contents?.let { (type, amount) -> fit.addCargoItem(type, amount, index) }
}

/**
 * Puts [amount] of [itemType] in place of the cargo item at [index] (a new one at the end, if
 * [index] is the number of items); a null type removes the item.
 */
private fun setCargoItemAction(fit: Fit, index: Int, itemType: EveItemType?, amount: Int): FitEditingAction {
    // The previous contents are captured when the action is built, not when it is performed. At an
    // index equal to the size there is nothing previous, so revert just removes the added item.
    val previous = fit.cargohold.contents.getOrNull(index)?.let { it.type to it.amount }
    val contents = itemType?.let { it to amount }
    return fitEditingAction(
        perform = { replaceCargoItem(fit, index, contents) },
        revert = { replaceCargoItem(fit, index, previous) }
    )
}

/**
 * Adds a new cargo item; null if the amount is not positive.
 */
fun addCargoItemAction(fit: Fit, itemType: EveItemType, amount: Int): FitEditingAction? =
    if (amount <= 0) null else setCargoItemAction(fit, fit.cargohold.contents.size, itemType, amount)

/**
 * Sets the amount of the cargo item at [index]; null if it has that amount already. An amount
 * below one removes the item.
 */
fun setCargoAmountAction(fit: Fit, index: Int, amount: Int): FitEditingAction? {
    // The index must be valid, because contents[index] throws otherwise, unlike the getOrNull
    // above. An unchanged amount gives null, so no empty undo step is recorded.
    val cargoItem = fit.cargohold.contents[index]
    if (cargoItem.amount == amount) return null
    // An amount of 0 or less passes a null type, which removes the item. Revert restores the old
    // type and amount.
    return setCargoItemAction(fit, index, cargoItem.type.takeIf { amount > 0 }, amount)
}

/**
 * Null when the parsed name is not a key of cargoItemTypeByName. The amount is whatever
 * itemNameAndAmountFromClipboardText parsed.
 */
fun cargoItemFromClipboardText(eveData: EveData, text: String): Pair<EveItemType, Int>? {
    val (name, amount) = itemNameAndAmountFromClipboardText(text)
    return eveData.cargoItemTypeByName[name]?.let { it to amount }
}

/**
 * The charges the fit's modules use in a battle of [battleDuration], beyond those loaded in them:
 * one per cycle of each module; a script is not used up.
 */
fun chargesForBattle(fit: Fit, battleDuration: Duration): Map<ChargeType, Int> {
    val attributes = IxlavikContext.eveData.attributes
    val amountByType = mutableMapOf<ChargeType, Int>()
    for (module in fit.modules.all) {
        // Skips modules with no charge loaded and charges whose group name ends in "Script".
        val charge = module.loadedCharge?.takeUnless { it.type.group.name.endsWith("Script") } ?: continue
        // A missing or zero cycle time skips the module, which also keeps the division below from
        // dividing by zero.
        val cycleMillis = module.cycleTime?.value?.takeIf { it > 0 } ?: continue
        // Rounds up to whole cycles. For example, 5 minutes is 300000 ms, and at a 7000 ms cycle
        // that gives 42.86, so 43 cycles.
        val cycles = ceil(battleDuration.inWholeMilliseconds / cycleMillis).toInt()
        val chargeVolume = charge.type.attributeValue(attributes.volume)
        // Counts loaded charges as the module type's capacity divided by the charge volume,
        // truncated. For example, 1.5 / 0.05 gives 30, so 43 cycles need 13 more. A charge volume
        // of zero counts as none loaded.
        val loaded = if (chargeVolume > 0) (module.type.attributeValue(attributes.capacity) / chargeVolume).toInt() else 0
        val needed = cycles - loaded
        if (needed > 0)
            // Needs of several modules using the same charge type are added together.
            amountByType[charge.type] = (amountByType[charge.type] ?: 0) + needed
    }
    return amountByType
}

@Composable
fun GridScope.CargoSection(firstRowIndex: Int, isFirst: Boolean, fit: Fit): Int {
    var rowIndex = firstRowIndex
    // Remembered per section, so the dialog flag survives recomposition of the grid.
    var showPackForBattleDialog by remember { mutableStateOf(false) }
    SectionTitleRow(
        rowIndex = rowIndex++,
        isFirst = isFirst,
        title = buildAnnotatedString {
            append("Cargohold")
            append("  ")
            withStyle(IxlavikTheme.textStyles.fitEditorSectionTitleExtraInfo) {
                val cargohold = fit.cargohold
                // Both figures are limited to at most 4 significant digits.
                append("${cargohold.volumeUsed.toDecimalWithSignificantDigitsAtMost(4)}/${cargohold.capacity.value.toDecimalWithSignificantDigitsAtMost(4)} m³")
            }
        },
        extraContent = {
            IconButton(
                onClick = { showPackForBattleDialog = true },
                modifier = Modifier
                    .padding(start = IxlavikTheme.spacing.small)
                    .size(IxlavikTheme.sizes.eveTypeIconSmall)
                    .tooltip("Pack for Battle")
            ) {
                Icons.PackForBattle()
            }
        }
    )
    for ((index, cargoItem) in fit.cargohold.contents.withIndex()) {
        // Each item row reads its grid row index from LocalRowIndex, and the counter advances once
        // per row.
        CompositionLocalProvider(LocalRowIndex provides rowIndex++) {
            CargoItemRow(fit, index, cargoItem.type, cargoItem.amount)
        }
    }
    CompositionLocalProvider(LocalRowIndex provides rowIndex++) {
        // The trailing empty row uses the index just past the last item, so a type chosen there is
        // added at the end.
        CargoItemRow(fit, fit.cargohold.contents.size, null, 0)
    }
    if (showPackForBattleDialog)
        PackForBattleDialog(fit, onDismiss = { showPackForBattleDialog = false })
    // Counts the title, every item and the empty row. For example, 3 items give 5 rows.
    return rowIndex - firstRowIndex
}

@Composable
private fun GridScope.CargoItemRow(fit: Fit, index: Int, itemType: EveItemType?, amount: Int) {
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    val clipboardManager = LocalClipboardManager.current
    // Every change in this row is built at this row's index and is both performed and recorded for
    // undo.
    val setItem = { type: EveItemType?, newAmount: Int ->
        undoRedoQueue.performAndAppend(setCargoItemAction(fit, index, type, newAmount))
    }
    // Pasting replaces this row's item, or on the empty row adds the pasted one.
    val paste = SlotContextAction.pasteFromClipboard(clipboardManager, ::cargoItemFromClipboardText) { (type, pastedAmount) ->
        setItem(type, pastedAmount)
    }
    val contextActions = if (itemType == null) listOf(paste) else {
        // Adds a delta of +1 or -1 to the current amount. An unchanged amount gives no action, so
        // nothing is recorded. Removing one is enabled only above 1, so these actions never drop
        // the amount to zero.
        val addAmount = { delta: Int -> setCargoAmountAction(fit, index, amount + delta)?.let(undoRedoQueue::performAndAppend) ?: Unit }
        // Copies the item as its name followed by "x" and the amount.
        val clipboardText = { "${itemType.name} x$amount" }
        listOf(
            SlotContextAction.clear { setItem(null, 0) },
            SlotContextAction.addOneItem(addAmount = addAmount),
            SlotContextAction.removeOneItem(addAmount = addAmount, enabled = amount > 1, showInContextMenu = true),
            SlotContextAction.cutToClipboard(clipboardManager, { setItem(null, 0) }, clipboardText),
            SlotContextAction.copyToClipboard(clipboardManager, clipboardText),
            paste,
        )
    }
    val rules = IxlavikContext.tournaments.activeRules
    val autoSuggest = remember(rules) {
        // Rebuilt only when the active rules change. With no rules, the comparison null != false
        // lets every type through.
        IxlavikContext.autoSuggest.cargoItemTypeSuggest().filterResults { rules?.isCargoItemLegal(it) != false }
    }
    SlotRow(
        contextActions = contextActions,
        editContent = { onEditingCompleted ->
            EditedRowContent {
                if (itemType == null) {
                    // A type chosen in the empty row is added with an amount of 1.
                    EveItemTypeSelector(autoSuggest, "Cargo item", onEditingCompleted) { setItem(it, 1) }
                } else {
                    // On an existing item only the amount can be edited. Choosing 0 removes the
                    // item, and an unchanged amount records nothing, but either way editing ends.
                    AmountEditor(
                        amount = amount,
                        itemName = itemType.name,
                        onAmountChosen = {
                            setCargoAmountAction(fit, index, it)?.let(undoRedoQueue::performAndAppend)
                            onEditingCompleted()
                        },
                        onEditingCancelled = onEditingCompleted
                    )
                }
            }
        }
    ) {
        if (itemType == null)
            EmptySlotContent("Empty Cargo Slot")
        else {
            emptyCell(GridCols.STATE_ICON)
            TypeIconCell(itemType)
            // The name spans every column from NAME up to, but not including, EFFECT.
            cell(GridCols.NAME, colSpan = GridCols.EFFECT - GridCols.NAME) {
                TextAndTooltipCell("${amount}x ${itemType.name}")
            }
            cell(GridCols.EFFECT) {
                // Total volume is the per-unit volume times the amount, for example 0.01 × 500 = 5
                // m³.
                val volume = itemType.attributeValue(IxlavikContext.eveData.attributes.volume) * amount
                TextAndTooltipCell("${volume.toDecimalWithSignificantDigitsAtMost(4)} m³", "Volume")
            }
        }
    }
}

/**
 * A field for the amount of an item; Enter chooses it, Escape cancels.
 */
@Composable
private fun AmountEditor(amount: Int, itemName: String, onAmountChosen: (Int) -> Unit, onEditingCancelled: () -> Unit) {
    // Set from the amount only when the field first appears. Non-digits are filtered out, so
    // toIntOrNull fails only on empty or too-large text, and then Enter does nothing.
    var text by remember { mutableStateOf(amount.toString()) }
    val focusRequester = remember { FocusRequester() }
    Row(verticalAlignment = Alignment.CenterVertically) {
        BasicTextField(
            value = text,
            onValueChange = { value -> text = value.filter(Char::isDigit) },
            singleLine = true,
            textStyle = IxlavikTheme.textStyles.default,
            cursorBrush = SolidColor(LocalContentColor.current),
            modifier = Modifier
                .width(56.dp)
                .focusRequester(focusRequester)
                .onKeyShortcut(KeyShortcut.anyEnter()) { text.toIntOrNull()?.let(onAmountChosen) }
                .onKeyShortcut(KeyShortcut.esc) { onEditingCancelled() }
        )
        Text("x $itemName", maxLines = 1)
    }
    // Focus is requested once, so typing goes straight into the field.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

/**
 * Asks for the duration of the battle, then fills the cargohold with the charges the fit uses in it.
 */
@Composable
private fun PackForBattleDialog(fit: Fit, onDismiss: () -> Unit) {
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    // The active tournament rules' duration for this ship comes first. Otherwise the last duration
    // saved in the settings is used, which is stored in milliseconds.
    val defaultDuration = IxlavikContext.tournaments.activeRules?.packForBattleConfiguration(fit.ship.type)?.battleDuration
        ?: IxlavikContext.settings.cargoPackingDialogBattleDuration.milliseconds
    // Shown in whole minutes, truncated.
    var minutesText by remember { mutableStateOf(defaultDuration.inWholeMinutes.toString()) }
    // Empty or zero text gives null, which disables Pack and makes Enter do nothing.
    val minutes = minutesText.toIntOrNull()?.takeIf { it > 0 }
    val pack = {
        if (minutes != null) {
            // Saved, so the next dialog defaults to it when no rules give a duration.
            IxlavikContext.settings.cargoPackingDialogBattleDuration = minutes.minutes.inWholeMilliseconds.toInt()
            val charges = chargesForBattle(fit, minutes.minutes)
            // All additions form one composite step, so one undo reverts the whole packing.
            undoRedoQueue.performAndAppendComposite {
                for ((chargeType, needed) in charges) {
                    val contents = fit.cargohold.contents
                    // Contents are read again on each pass, after the earlier steps. An existing
                    // stack is only raised to the needed count, never lowered or added to: with 13
                    // needed, 20 stays 20 and no step is added, while 5 becomes 13.
                    val index = contents.indexOfLast { it.type == chargeType }
                    val action = if (index == -1) addCargoItemAction(fit, chargeType, needed)
                        else setCargoAmountAction(fit, index, maxOf(needed, contents[index].amount))
                    action?.let { performAndAddStep(it) }
                }
            }
            // The dialog closes only after packing. Invalid minutes keep it open.
            onDismiss()
        }
    }
    InnerDialog(
        title = "Pack for Battle",
        confirmText = "Pack",
        onConfirm = pack,
        onDismiss = onDismiss,
        confirmEnabled = minutes != null,
    ) {
        Column {
            Text("Fill the cargohold with the charges the fit uses in a battle of:")
            IxlavikTheme.OutlinedTextField(
                value = minutesText,
                onValueChange = { value -> minutesText = value.filter(Char::isDigit) },
                label = { Text("Minutes") },
                singleLine = true,
                modifier = Modifier
                    .padding(top = IxlavikTheme.spacing.small)
                    .onKeyShortcut(KeyShortcut.anyEnter()) { pack() }
            )
        }
    }
}
