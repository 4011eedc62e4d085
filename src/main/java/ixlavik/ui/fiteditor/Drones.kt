/*
 * Builds the drone rows of the fit editor and the undoable edits behind them. DronesSection lays
 * out a title row showing bandwidth use, one row per fitted drone group and a trailing empty row.
 * Each DroneGroupRow turns clicks, keys and context actions into a DroneGroupContents and passes
 * it to setDroneGroupAction, which runs through the undo-redo queue. That action records the group
 * at its index before the change, and both perform and revert remove whatever group is at that
 * index and then add the stored contents at the same index.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import compose.widgets.GridScope
import compose.widgets.LocalRowIndex
import eve.data.DroneType
import eve.data.EveData
import eve.data.toDecimalWithSignificantDigitsAtMost
import ixlavik.IxlavikContext
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.ui.Icons
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.droneTypeSuggest
import ixlavik.ui.fiteditor.effectcolumn.asDistance
import ixlavik.ui.fiteditor.effectcolumn.displayedDroneEffect
import ixlavik.utils.filterResults
import kotlin.math.floor

/**
 * What a drone group is, to be put (back) in the fit.
 */
class DroneGroupContents(val type: DroneType, val size: Int, val isActive: Boolean) {
    /**
     * Copies the parts of a live group that replaceDroneGroup needs, so the snapshot still holds
     * them after the group has been removed from the fit.
     */
    constructor(droneGroup: DroneGroup) : this(droneGroup.type, droneGroup.size, droneGroup.isActive)
}

/**
 * Removing first and then adding at the same index keeps the group's position in the list. With
 * null contents only the removal happens, and an index past the end removes nothing.
 */
private fun FittingEngine.ModificationScope.replaceDroneGroup(fit: Fit, index: Int, contents: DroneGroupContents?) {
    fit.drones.fitted.getOrNull(index)?.let { fit.removeDroneGroup(it) }
    // The active state is applied right after adding, so a restored group comes back as active or
    // inactive as it was.
    contents?.let { fit.addDroneGroup(it.type, it.size, index).setActive(it.isActive) }
}

/**
 * Puts [contents] in place of the drone group at [index] (a new one at the end, if [index] is the
 * number of groups); null removes the group.
 */
fun setDroneGroupAction(fit: Fit, index: Int, contents: DroneGroupContents?): FitEditingAction {
    // Taken when the action is built, not when it is performed, so revert puts back the group as
    // the user saw it. It is null for the trailing empty row, so reverting an add only removes the
    // added group.
    val previous = fit.drones.fitted.getOrNull(index)?.let(::DroneGroupContents)
    return fitEditingAction(
        perform = { replaceDroneGroup(fit, index, contents) },
        revert = { replaceDroneGroup(fit, index, previous) }
    )
}

/**
 * The number of drones of [droneType] added at once: as many as can be launched and fit in the
 * drone bay, at least one.
 */
fun Fit.defaultDroneGroupSize(droneType: DroneType): Int {
    // A type that uses no bandwidth (or, below, has no volume) sets no limit here.
    // Double.MAX_VALUE drops out of minOf.
    val byBandwidth = if (droneType.bandwidthUsed > 0) floor(drones.bandwidth.available / droneType.bandwidthUsed) else Double.MAX_VALUE
    val byCapacity = if (droneType.volume > 0) floor(drones.capacity.available / droneType.volume) else Double.MAX_VALUE
    // Example: 75 free bandwidth and 10 per drone gives 7; 125 free bay and 25 per drone gives 5;
    // with 5 more launchable the result is 5. If every limit is 0, coerceAtLeast still gives 1.
    return minOf(byBandwidth, byCapacity, drones.activeCount.available).toInt().coerceAtLeast(1)
}

/**
 * The name and amount of the clipboard text of an item: "Name" or "Name xAmount".
 */
fun itemNameAndAmountFromClipboardText(text: String): Pair<String, Int> {
    // The lazy name group stops at the last " x<digits>" suffix. "Hobgoblin II x5" gives
    // ("Hobgoblin II", 5). "Hobgoblin II" leaves group 2 empty, so toIntOrNull fails and the
    // amount defaults to 1.
    val match = Regex("""^(.*?)(?:\s+x(\d+))?$""").find(text.trim())!!
    return match.groupValues[1] to (match.groupValues[2].toIntOrNull() ?: 1)
}

/**
 * Returns null when the name is not an exact drone type name, so the paste does nothing.
 */
fun droneGroupFromClipboardText(eveData: EveData, text: String): Pair<DroneType, Int>? {
    val (name, amount) = itemNameAndAmountFromClipboardText(text)
    return eveData.droneTypeByName[name]?.let { it to amount }
}

/**
 * Returns the number of rows it used, so the caller can number the next section's rows. For two
 * groups that is 4: the title, two groups and the empty row.
 */
@Composable
fun GridScope.DronesSection(firstRowIndex: Int, isFirst: Boolean, fit: Fit): Int {
    var rowIndex = firstRowIndex
    val bandwidth = fit.drones.bandwidth
    SectionTitleRow(
        rowIndex = rowIndex++,
        isFirst = isFirst,
        title = buildAnnotatedString {
            append("Drones")
            append("  ")
            withStyle(IxlavikTheme.textStyles.fitEditorSectionTitleExtraInfo) {
                append("${bandwidth.used.toDecimalWithSignificantDigitsAtMost(3)}/${bandwidth.total.toDecimalWithSignificantDigitsAtMost(3)} Mbit/s")
            }
        }
    )
    // LocalRowIndex gives each row its grid index, which the selection model and the keyboard use
    // to address it.
    for ((index, droneGroup) in fit.drones.fitted.withIndex()) {
        CompositionLocalProvider(LocalRowIndex provides rowIndex++) {
            DroneGroupRow(fit, index, droneGroup)
        }
    }
    CompositionLocalProvider(LocalRowIndex provides rowIndex++) {
        // The empty row's index equals the group count, so setDroneGroupAction adds the new group
        // at the end.
        DroneGroupRow(fit, fit.drones.fitted.size, null)
    }
    return rowIndex - firstRowIndex
}

@Composable
private fun GridScope.DroneGroupRow(fit: Fit, index: Int, droneGroup: DroneGroup?) {
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    val clipboardManager = LocalClipboardManager.current
    val showMutationDialog = LocalShowMutationDialog.current
    // Every edit in this row goes through this lambda, so each one lands on the undo stack.
    val setDroneGroup = { contents: DroneGroupContents? ->
        undoRedoQueue.performAndAppend(setDroneGroupAction(fit, index, contents))
    }
    // Switching type keeps the current size and active state. A new group gets the default size
    // and starts active.
    val setType = { type: DroneType ->
        setDroneGroup(DroneGroupContents(type, droneGroup?.size ?: fit.defaultDroneGroupSize(type), droneGroup?.isActive ?: true))
    }
    val paste = SlotContextAction.pasteFromClipboard(clipboardManager, ::droneGroupFromClipboardText) { (type, size) ->
        setDroneGroup(DroneGroupContents(type, size, droneGroup?.isActive ?: true))
    }
    // The empty row offers only paste. Context actions that come back null are dropped by
    // listOfNotNull.
    val contextActions = if (droneGroup == null) listOf(paste) else {
        val type = droneGroup.type
        // Add and remove both call addAmount with an amount that is added to the current size.
        // Removal is disabled at size 1, so the size never drops to 0 this way.
        val setSize = { size: Int -> setDroneGroup(DroneGroupContents(type, size, droneGroup.isActive)) }
        val toggleActive = { setDroneGroup(DroneGroupContents(type, droneGroup.size, !droneGroup.isActive)) }
        val openMutationDialog = {
            showMutationDialog(MutationDialogTarget(type, droneGroup.size, droneGroup) { setType(it as DroneType) })
        }
        // This format is the one itemNameAndAmountFromClipboardText reads back, so a copied group
        // pastes with the same size.
        val clipboardText = { "${type.name} x${droneGroup.size}" }
        listOfNotNull(
            SlotContextAction.clear { setDroneGroup(null) },
            SlotContextAction.addOneItem(addAmount = { setSize(droneGroup.size + it) }),
            SlotContextAction.removeOneItem(addAmount = { setSize(droneGroup.size + it) }, enabled = droneGroup.size > 1, showInContextMenu = true),
            SlotContextAction.togglePrimaryState(toggleActive),
            SlotContextAction.cutToClipboard(clipboardManager, { setDroneGroup(null) }, clipboardText),
            SlotContextAction.copyToClipboard(clipboardManager, clipboardText),
            paste,
            SlotContextAction.addToCargo(undoRedoQueue, fit, type, droneGroup.size),
            SlotContextAction.mutate(type, openMutationDialog),
            SlotContextAction.editMutation(type, openMutationDialog),
            SlotContextAction.revertToBase(type) { setType(type.mutation!!.baseType as DroneType) },
        )
    }

    val rules = IxlavikContext.tournaments.activeRules
    val autoSuggest = remember(rules) {
        // With no active rules, null != false holds and every drone type is offered.
        IxlavikContext.autoSuggest.droneTypeSuggest().filterResults { rules?.isDroneLegal(it) != false }
    }
    val carousel = droneGroup?.let {
        val variations = rememberCarouselDroneTypes(it.type, fit, rules)
        // Keyed on the list, so a new Carousel is made only when the variations change.
        remember(variations) { Carousel(variations) }
    }
    SlotRow(
        keyShortcuts = if ((droneGroup == null) || (carousel == null)) Modifier else
            Modifier.carouselShortcuts(carousel, droneGroup.type, setType),
        contextActions = contextActions,
        editContent = itemTypeSelectorContent(autoSuggest, "Drone", setType)
    ) {
        // The carousel is null exactly when droneGroup is. Testing both lets the compiler treat
        // both as non-null in the else branch.
        if ((droneGroup == null) || (carousel == null))
            EmptySlotContent("Empty Drone Slot")
        else {
            cell(GridCols.STATE_ICON) {
                Icons.DroneGroupState(
                    droneGroup.isActive,
                    Modifier.clickable { setDroneGroup(DroneGroupContents(droneGroup.type, droneGroup.size, !droneGroup.isActive)) }
                )
            }
            TypeIconCell(droneGroup)
            // The name cell spans every column from NAME up to RANGE, so the power and CPU columns
            // stay empty for drones.
            cell(GridCols.NAME, colSpan = GridCols.RANGE - GridCols.NAME) {
                CarouselSlotContent(carousel, droneGroup.type) { TextAndTooltipCell("${droneGroup.size}x ${it.name}") }
            }
            cell(GridCols.RANGE) {
                // Groups without an optimal range leave this cell empty.
                droneGroup.optimalRange?.let { TextAndTooltipCell(it.value.asDistance(), "Optimal range") }
            }
            cell(GridCols.EFFECT) {
                TextAndTooltipCell(displayedDroneEffect(fit, droneGroup))
            }
        }
    }
}
