/*
 * Lists the lone modules and drone groups acting on the fit as grid rows, and turns edits of them
 * into undoable fit-editing actions. Every edit replaces the effect at one index of the fit's
 * module or drone effect list with an EffectContents, or with nothing. Each set-action snapshots
 * what sits at that index when it is built, so revert replays the same replacement with the
 * snapshot. The section composable numbers its rows from firstRowIndex, passes each row its index
 * through LocalRowIndex, and returns how many rows it used.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import compose.widgets.GridScope
import compose.widgets.LocalRowIndex
import eve.data.DroneType
import eve.data.Effect
import eve.data.EveItemType
import eve.data.ModuleType
import ixlavik.IxlavikContext
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.Module
import ixlavik.ui.Icons
import ixlavik.ui.fiteditor.effectcolumn.displayedDroneEffect
import ixlavik.ui.fiteditor.effectcolumn.displayedModuleEffect
import ixlavik.utils.autoSuggest

/**
 * A lone module or drone group acting on the fit, as it was, to be put back.
 */
private class EffectContents(val type: EveItemType, val isActive: Boolean, val size: Int)

/**
 * Removes whatever is at index (nothing when index is past the end), then adds the described
 * module at that same index, so the other effects keep their positions. The state is set only when
 * addModuleEffect returns a module; the cast requires contents.type to be a ModuleType.
 */
private fun FittingEngine.ModificationScope.replaceModuleEffect(fit: Fit, index: Int, contents: EffectContents?) {
    fit.moduleEffects.getOrNull(index)?.let { fit.removeModuleEffect(it) }
    contents?.let {
        fit.addModuleEffect(it.type as ModuleType, index)?.setState(if (it.isActive) Module.State.ACTIVE else Module.State.ONLINE)
    }
}

/**
 * Same as for modules, but also restores the group's size along with its active flag.
 */
private fun FittingEngine.ModificationScope.replaceDroneEffect(fit: Fit, index: Int, contents: EffectContents?) {
    fit.droneEffects.getOrNull(index)?.let { fit.removeDroneEffect(it) }
    contents?.let { fit.addDroneEffect(it.type as DroneType, it.size, index).setActive(it.isActive) }
}

/**
 * The snapshot is taken now, not when perform runs, and always with size 1. When index equals the
 * list size, previous is null, so revert only removes the added effect; with 2 module effects,
 * adding uses index 2 and undo empties index 2.
 */
private fun setModuleEffectAction(fit: Fit, index: Int, contents: EffectContents?): FitEditingAction {
    val previous = fit.moduleEffects.getOrNull(index)?.let { EffectContents(it.type, it.isActive, 1) }
    return fitEditingAction(
        perform = { replaceModuleEffect(fit, index, contents) },
        revert = { replaceModuleEffect(fit, index, previous) }
    )
}

/**
 * Drone groups keep their size in the snapshot, so undoing a size change restores the old count.
 */
private fun setDroneEffectAction(fit: Fit, index: Int, contents: EffectContents?): FitEditingAction {
    val previous = fit.droneEffects.getOrNull(index)?.let { EffectContents(it.type, it.isActive, it.size) }
    return fitEditingAction(
        perform = { replaceDroneEffect(fit, index, contents) },
        revert = { replaceDroneEffect(fit, index, previous) }
    )
}

/**
 * Adds a lone module (of a type that acts on other ships) or drone group acting on the fit.
 */
fun addModuleOrDroneEffectAction(fit: Fit, itemType: EveItemType): FitEditingAction? = when (itemType) {
    is ModuleType -> setModuleEffectAction(fit, fit.moduleEffects.size, EffectContents(itemType, true, 1))
    is DroneType -> setDroneEffectAction(fit, fit.droneEffects.size, EffectContents(itemType, true, 1))
    else -> null
}

/**
 * The rows of the lone modules and drone groups acting on the fit, and a row for adding one.
 */
@Composable
fun GridScope.ModuleAndDroneEffectsSection(firstRowIndex: Int, isFirst: Boolean, fit: Fit): Int {
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    var rowIndex = firstRowIndex
    // The title takes the first row; later rows continue from the incremented rowIndex.
    SectionTitleRow(rowIndex++, isFirst, AnnotatedString("Module and Drone Effects"))
    // The loop index is captured in setContents, so an edit from this row replaces the effect at
    // the same position.
    for ((index, module) in fit.moduleEffects.withIndex()) {
        CompositionLocalProvider(LocalRowIndex provides rowIndex++) {
            EffectRow(
                fit, module.type, module.isActive, "",
                setContents = { undoRedoQueue.performAndAppend(setModuleEffectAction(fit, index, it)) },
                effect = { displayedModuleEffect(fit, module) },
            )
        }
    }
    for ((index, droneGroup) in fit.droneEffects.withIndex()) {
        CompositionLocalProvider(LocalRowIndex provides rowIndex++) {
            EffectRow(
                fit, droneGroup.type, droneGroup.isActive, "${droneGroup.size}x ",
                setContents = { undoRedoQueue.performAndAppend(setDroneEffectAction(fit, index, it)) },
                effect = { displayedDroneEffect(fit, droneGroup) },
                size = droneGroup.size
            )
        }
    }
    CompositionLocalProvider(LocalRowIndex provides rowIndex++) {
        AddEffectRow(fit)
    }
    // Returns the number of rows used: the title, one per module, one per drone group, and the add
    // row; 2 modules and 1 drone group give 5.
    return rowIndex - firstRowIndex
}

@Composable
private fun GridScope.EffectRow(
    fit: Fit,
    type: EveItemType,
    isActive: Boolean,
    namePrefix: String,
    setContents: (EffectContents?) -> Unit,
    effect: @Composable () -> ixlavik.ui.widgets.TextAndTooltip?,
    size: Int = 1,
) {
    // Both edits rebuild the full contents from the row's current values; setSize adds delta to
    // the size, so size 3 with delta -1 gives 2.
    val toggleActive = { setContents(EffectContents(type, !isActive, size)) }
    val setSize = { delta: Int -> setContents(EffectContents(type, isActive, size + delta)) }
    // Clearing passes null, which removes the effect. Only drone rows get add and remove, and
    // removing is disabled at size 1, so this menu never takes a group below one drone.
    SlotRow(
        contextActions = listOfNotNull(
            SlotContextAction.clear { setContents(null) },
            SlotContextAction.togglePrimaryState(toggleActive),
            if (type is DroneType) SlotContextAction.addOneItem(addAmount = setSize) else null,
            if (type is DroneType) SlotContextAction.removeOneItem(addAmount = setSize, enabled = size > 1, showInContextMenu = true) else null,
        )
    ) {
        cell(GridCols.STATE_ICON) {
            Icons.ItemEnabledState(isActive, Modifier.clickable(onClick = toggleActive))
        }
        TypeIconCell(type)
        // The name spans every column from NAME up to, but not including, EFFECT.
        cell(GridCols.NAME, colSpan = GridCols.EFFECT - GridCols.NAME) {
            TextAndTooltipCell(namePrefix + type.name)
        }
        cell(GridCols.EFFECT) {
            TextAndTooltipCell(effect())
        }
    }
}

@Composable
private fun GridScope.AddEffectRow(fit: Fit) {
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    // Built once for this row with no keys: all module and drone types that have at least one
    // TARGET-category effect, which are the types that can act on another ship.
    val autoSuggest = remember {
        val eveData = IxlavikContext.eveData
        val types = eveData.moduleTypes.filter { type -> type.effects.any { it.category == Effect.Category.TARGET } } +
                eveData.droneTypes.filter { type -> type.effects.any { it.category == Effect.Category.TARGET } }
        types.autoSuggest(2, EveItemType::name, IxlavikContext.autoSuggest.stdAutoSuggestComparator)
    }
    SlotRow(
        editContent = itemTypeSelectorContent(autoSuggest, "Module or drone acting on the ship") {
            // addModuleOrDroneEffectAction returns null for other item types; in that case nothing
            // is performed and nothing is queued.
            addModuleOrDroneEffectAction(fit, it)?.let(undoRedoQueue::performAndAppend)
        }
    ) {
        EmptySlotContent("Empty Effect Slot")
    }
}
