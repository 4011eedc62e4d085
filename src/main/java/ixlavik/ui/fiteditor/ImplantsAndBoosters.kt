/*
 * Builds the implant and booster rows of the fit editor and the undoable edits behind them. Both
 * sections share PilotItemsSection, which takes per-kind functions for the item's type, slot, set
 * action, clipboard parsing, carousel and effect text. Boosters also get one extra row per side
 * effect. setPilotItemAction snapshots the items in the affected slots as PilotItemContents.
 * Perform clears those slots and fits the new type; revert clears them again and refits each
 * snapshot through restore. Toggle actions look the item up again when they run, because a revert
 * fits a new item object in the slot.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import compose.widgets.GridScope
import compose.widgets.LocalRowIndex
import eve.data.BoosterType
import eve.data.EveData
import eve.data.ImplantType
import ixlavik.IxlavikContext
import ixlavik.fitting.Booster
import ixlavik.fitting.Fit
import ixlavik.fitting.FitItemWithEnabledState
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.Implant
import ixlavik.ui.Icons
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.boosterTypeSuggest
import ixlavik.ui.fiteditor.effectcolumn.displayedBoosterEffect
import ixlavik.ui.fiteditor.effectcolumn.displayedImplantEffect
import ixlavik.ui.implantTypeSuggest
import ixlavik.ui.widgets.TextAndTooltip
import ixlavik.utils.AutoSuggest
import ixlavik.utils.filterResults

/**
 * An implant or booster as it was, to be put back: its type, enabled state and (for boosters) the
 * side effects turned on.
 */
private class PilotItemContents(val type: Any, val enabled: Boolean, val activeSideEffects: List<BoosterType.SideEffect>)

/**
 * Turns a snapshot back into a fitted item, with the booster's side effects turned back on.
 */
private fun FittingEngine.ModificationScope.restore(fit: Fit, contents: PilotItemContents) {
    val item: FitItemWithEnabledState = when (val type = contents.type) {
        is ImplantType -> fit.fitImplant(type)
        is BoosterType -> fit.fitBooster(type).also { booster ->
            contents.activeSideEffects.forEach { booster.setSideEffectActive(it, true) }
        }
        else -> error("Not an implant or booster type: $type")
    }
    /**
     * Only a disabled item needs a call here; enabled snapshots are left as fitting them left
     * them.
     */
    if (!contents.enabled)
        item.setEnabled(false)
}

/**
 * Fits [newType] (an implant or booster type; none if null) in place of the item in [slot], and in
 * the slot of the new type; undoing puts back what these slots held.
 */
private fun setPilotItemAction(fit: Fit, isImplant: Boolean, slot: Int, newType: Any?, newSlot: Int?): FitEditingAction {
    // Both the current slot and the new type's slot are cleared, since fitting a type takes its
    // own slot. Example: putting a slot-5 implant on the row of slot 3 clears 3 and 5, and undo
    // refits whatever each held. When the slots are the same, or the new type is null, the set has
    // one entry.
    val slots = setOfNotNull(slot, newSlot)
    fun itemInSlot(s: Int) = if (isImplant) fit.implants.inSlot(s) else fit.boosters.inSlot(s)
    // Snapshotted when the action is built. Empty slots give no entry, so revert leaves them
    // empty.
    val previous = slots.mapNotNull { s ->
        when (val item = itemInSlot(s)) {
            is Implant -> PilotItemContents(item.type, item.enabled, emptyList())
            is Booster -> PilotItemContents(item.type, item.enabled, item.activeSideEffects)
            else -> null
        }
    }
    // Declared in ModificationScope so it can be called from inside both the perform and revert
    // blocks.
    fun FittingEngine.ModificationScope.clearSlots() = slots.forEach {
        if (isImplant) fit.removeImplant(it) else fit.removeBooster(it)
    }
    return fitEditingAction(
        perform = {
            clearSlots()
            newType?.let { restore(fit, PilotItemContents(it, true, emptyList())) }
        },
        revert = {
            clearSlots()
            previous.forEach { restore(fit, it) }
        }
    )
}

/**
 * A null type also gives a null new slot, so only the row's own slot is cleared.
 */
fun setImplantAction(fit: Fit, slot: Int, implantType: ImplantType?) =
    setPilotItemAction(fit, true, slot, implantType, implantType?.slot)

fun setBoosterAction(fit: Fit, slot: Int, boosterType: BoosterType?) =
    setPilotItemAction(fit, false, slot, boosterType, boosterType?.slot)

/**
 * The enabled state is read once here, so perform and revert set fixed values rather than flipping
 * whatever is current. itemNow finds the item at run time; when it is gone, nothing happens.
 */
fun toggleEnabledAction(item: FitItemWithEnabledState, itemNow: () -> FitItemWithEnabledState?): FitEditingAction {
    val enabled = item.enabled
    return fitEditingAction(
        perform = { itemNow()?.setEnabled(!enabled) },
        revert = { itemNow()?.setEnabled(enabled) }
    )
}

/**
 * Reverting sets the opposite of the requested state. An empty slot makes both steps do nothing.
 */
fun setSideEffectActiveAction(fit: Fit, slot: Int, sideEffect: BoosterType.SideEffect, active: Boolean) = fitEditingAction(
    perform = { fit.boosters.inSlot(slot)?.setSideEffectActive(sideEffect, active) },
    revert = { fit.boosters.inSlot(slot)?.setSideEffectActive(sideEffect, !active) }
)

/**
 * Matches only an exact type name after trimming; anything else gives null, and the paste does
 * nothing.
 */
fun implantTypeFromClipboardText(eveData: EveData, text: String): ImplantType? = eveData.implantTypeByName[text.trim()]

fun boosterTypeFromClipboardText(eveData: EveData, text: String): BoosterType? = eveData.boosterTypeByName[text.trim()]

/**
 * With no active rules, null != false holds and every implant type is offered.
 */
@Composable
fun GridScope.ImplantsSection(firstRowIndex: Int, isFirst: Boolean, fit: Fit): Int {
    val rules = IxlavikContext.tournaments.activeRules
    val autoSuggest = remember(rules) {
        IxlavikContext.autoSuggest.implantTypeSuggest().filterResults { rules?.isImplantLegal(it) != false }
    }
    // Returns the row count from PilotItemsSection so the editor can number the next section.
    return PilotItemsSection(
        firstRowIndex, isFirst, fit, "Implants", fit.implants.fitted, autoSuggest,
        itemType = Implant::type,
        slotOf = Implant::slot,
        setItem = ::setImplantAction,
        typeFromClipboardText = ::implantTypeFromClipboardText,
        carousel = { rememberImplantCarousel(it.type, rules) },
        effect = { displayedImplantEffect(fit, it) },
        itemNow = { slot -> fit.implants.inSlot(slot) }
    )
}

@Composable
fun GridScope.BoostersSection(firstRowIndex: Int, isFirst: Boolean, fit: Fit): Int {
    val rules = IxlavikContext.tournaments.activeRules
    val autoSuggest = remember(rules) {
        IxlavikContext.autoSuggest.boosterTypeSuggest().filterResults { rules?.isBoosterLegal(it) != false }
    }
    return PilotItemsSection(
        firstRowIndex, isFirst, fit, "Boosters", fit.boosters.fitted, autoSuggest,
        itemType = Booster::type,
        slotOf = Booster::slot,
        setItem = ::setBoosterAction,
        typeFromClipboardText = ::boosterTypeFromClipboardText,
        carousel = { rememberBoosterCarousel(it.type, rules) },
        effect = { displayedBoosterEffect(fit, it) },
        itemNow = { slot -> fit.boosters.inSlot(slot) },
        extraRows = { rowIndex, booster -> BoosterSideEffectRows(rowIndex, fit, booster) }
    )
}

/**
 * The rows of the implants or boosters: a title, a row per item and a row for adding one.
 */
@Composable
private fun <T : FitItemWithEnabledState, IT : eve.data.EveItemType> GridScope.PilotItemsSection(
    firstRowIndex: Int,
    isFirst: Boolean,
    fit: Fit,
    title: String,
    items: List<T>,
    autoSuggest: AutoSuggest<IT>,
    itemType: (T) -> IT,
    slotOf: (T) -> Int,
    setItem: (Fit, Int, IT?) -> FitEditingAction,
    typeFromClipboardText: (EveData, String) -> IT?,
    carousel: @Composable (T) -> Carousel<IT>,
    effect: @Composable (T) -> TextAndTooltip?,
    itemNow: (Int) -> T?,
    extraRows: @Composable (Int, T) -> Int = { _, _ -> 0 },
): Int {
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    val clipboardManager = LocalClipboardManager.current
    var rowIndex = firstRowIndex
    SectionTitleRow(rowIndex++, isFirst, AnnotatedString(title))
    // The appended null makes a trailing empty row for adding an item.
    for (item in items + listOf(null)) {
        // The empty row has no slot and uses -1. Setting a type there clears only -1 and the new
        // type's own slot.
        val slot = item?.let(slotOf) ?: -1
        // Every change in this row, including carousel steps and paste, becomes an undoable
        // action.
        val set = { type: IT? -> undoRedoQueue.performAndAppend(setItem(fit, slot, type)) }
        val paste = SlotContextAction.pasteFromClipboard(clipboardManager, typeFromClipboardText, set)
        val contextActions = if (item == null) listOf(paste) else {
            val type = itemType(item)
            // Shared by the enabled toggle, the primary toggle and the state icon, so they all
            // have the same effect. itemNow(slot) fetches the item currently in this slot.
            val toggleEnabled = { undoRedoQueue.performAndAppend(toggleEnabledAction(item) { itemNow(slot) }) }
            listOf(
                SlotContextAction.clear { set(null) },
                SlotContextAction.toggleEnabledState(toggleEnabled),
                SlotContextAction.togglePrimaryState(toggleEnabled),
                SlotContextAction.cutToClipboard(clipboardManager, { set(null) }) { type.name },
                SlotContextAction.copyToClipboard(clipboardManager) { type.name },
                paste,
                SlotContextAction.addToCargo(undoRedoQueue, fit, type),
            )
        }
        // Only rows with an item have a carousel, so the empty row has no arrow-key shortcuts.
        val itemCarousel = item?.let { carousel(it) }
        CompositionLocalProvider(LocalRowIndex provides rowIndex++) {
            SlotRow(
                modifier = if ((item != null) && !item.enabled) Modifier.alpha(0.5f) else Modifier,
                keyShortcuts = if ((item == null) || (itemCarousel == null)) Modifier else
                    Modifier.carouselShortcuts(itemCarousel, itemType(item), set),
                contextActions = contextActions,
                editContent = itemTypeSelectorContent(autoSuggest, title.dropLast(1), set),
            ) {
                if ((item == null) || (itemCarousel == null))
                    EmptySlotContent("Empty ${title.dropLast(1)} Slot")
                else {
                    cell(GridCols.STATE_ICON) {
                        Icons.ItemEnabledState(
                            item.enabled,
                            Modifier.clickable { undoRedoQueue.performAndAppend(toggleEnabledAction(item) { itemNow(slot) }) }
                        )
                    }
                    TypeIconCell(itemType(item))
                    // The name spans every column from NAME up to EFFECT, since these items use no
                    // power, CPU or range.
                    cell(GridCols.NAME, colSpan = GridCols.EFFECT - GridCols.NAME) {
                        CarouselSlotContent(itemCarousel, itemType(item)) {
                            TextAndTooltipCell(it.name, "Slot $slot")
                        }
                    }
                    cell(GridCols.EFFECT) {
                        TextAndTooltipCell(effect(item))
                    }
                }
            }
        }
        // Extra rows come straight after their item's row and take the following indices, so
        // rowIndex moves past them.
        if (item != null)
            rowIndex += extraRows(rowIndex, item)
    }
    return rowIndex - firstRowIndex
}

/**
 * A row for each side effect of the booster, which the user can turn on and off.
 */
@Composable
private fun GridScope.BoosterSideEffectRows(firstRowIndex: Int, fit: Fit, booster: Booster): Int {
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    // Side effect rows are numbered from firstRowIndex in the order the type lists them.
    for ((index, sideEffect) in booster.type.sideEffects.withIndex()) {
        val isActive = booster.isSideEffectActive(sideEffect)
        // isActive is read at composition, so the toggle asks for the opposite of what the row
        // shows.
        val toggle = { undoRedoQueue.performAndAppend(setSideEffectActiveAction(fit, booster.slot, sideEffect, !isActive)) }
        CompositionLocalProvider(LocalRowIndex provides firstRowIndex + index) {
            SlotRow(
                contextActions = listOf(
                    SlotContextAction.toggleEnabledState(toggle),
                    SlotContextAction.togglePrimaryState(toggle)
                )
            ) {
                cell(GridCols.STATE_ICON) {
                    Icons.ItemEnabledState(isActive, Modifier.clickable(onClick = toggle))
                }
                emptyCell(GridCols.TYPE_ICON)
                cell(GridCols.NAME, colSpan = GridCols.EFFECT - GridCols.NAME) {
                    TextAndTooltipCell(
                        text = "Side effect: ${sideEffect.penalizedAttribute.displayName}",
                        tooltipText = "${(booster.type.attributeValue(sideEffect.chanceAttribute) as Number).toDouble() * 100}% chance",
                        modifier = Modifier.padding(start = IxlavikTheme.spacing.larger)
                    )
                }
                cell(GridCols.EFFECT) {
                    // The penalty attribute value is shown as it is, with a percent sign added.
                    TextAndTooltipCell("${booster.type.attributeValue(sideEffect.penaltyAttribute)}%")
                }
            }
        }
    }
    // One row per side effect, matching the indices used above.
    return booster.type.sideEffects.size
}

/**
 * The attribute's name made readable: "maxVelocity" is "Max velocity".
 */
val eve.data.Attribute<*>.displayName: String
    get() = name.replace(Regex("([a-z])([A-Z])")) { "${it.groupValues[1]} ${it.groupValues[2].lowercase()}" }
        .replaceFirstChar { it.uppercase() }
