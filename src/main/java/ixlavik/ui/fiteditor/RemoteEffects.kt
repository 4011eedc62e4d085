/*
 * Builds the fit editor's sections that list other fits acting on the edited fit, along with the
 * undoable actions that add, remove and toggle those remote effects. RemoteEffectsSection emits
 * rows in a fixed order. First comes a title. Then, for each effect, there is its own row,
 * followed by rows for the source fit's affecting modules, their charges and its drones. Last
 * comes an empty slot row whose edit content picks another fit. A subclass of
 * RemoteEffectFitActions supplies which list of effects it manages and how the engine adds or
 * removes one; the actions then address effects by slot index. ProjectedEffectsSection fills
 * RemoteEffectsSection with test tags and texts derived from one kind name.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import compose.widgets.GridScope
import compose.widgets.LocalRowIndex
import ixlavik.FitHandle
import ixlavik.IxlavikContext
import ixlavik.fitting.Charge
import ixlavik.fitting.DroneGroup
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.Module
import ixlavik.fitting.RemoteEffect
import ixlavik.ui.Icons
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.widgets.TextAndTooltip
import ixlavik.ui.fiteditor.effectcolumn.displayedChargeEffect
import ixlavik.ui.fiteditor.effectcolumn.displayedDroneEffect
import ixlavik.ui.fiteditor.effectcolumn.displayedModuleEffect
import ixlavik.utils.AutoSuggest
import kotlinx.coroutines.runBlocking

/**
 * What the user can choose to act on a fit in a remote effects section.
 */
sealed interface RemoteEffectSelection {
    /**
     * Wraps the handle of another fit chosen as the source of a remote effect.
     */
    class Fit(val fitHandle: FitHandle) : RemoteEffectSelection
}

/**
 * The content of the row where the user chooses a new remote effect.
 */
interface EditedRemoteEffectRow<T : RemoteEffectSelection> {
    /**
     * Returns composable row content rather than drawing it. The caller invokes it inside a grid
     * row scope, passing callbacks for a selection and for a cancel.
     */
    fun content(
        onRemoteEffectSelected: (T) -> Unit,
        onEditingCancelled: () -> Unit
    ): @Composable GridScope.GridRowScope.() -> Unit
}

/**
 * The undoable changes of one kind of remote effects (command, hostile or friendly) of a fit. The
 * effects are found by their index in the fit's list, as the engine makes new ones when they are
 * added again.
 */
abstract class RemoteEffectFitActions {

    /**
     * The effects of the one kind these actions manage, in slot order. Every index the actions
     * take refers into this list.
     */
    abstract val Fit.effects: List<RemoteEffect>

    /**
     * Given the slot index where the new effect goes. A removal's revert passes the old index, so
     * the effect comes back at its old place.
     */
    abstract fun FittingEngine.ModificationScope.addRemoteEffect(
        targetFit: Fit,
        sourceFit: Fit,
        slotIndex: Int,
    ): RemoteEffect

    abstract fun FittingEngine.ModificationScope.removeRemoteEffect(remoteEffect: RemoteEffect)

    /**
     * The index is read before performing, as the current size, so the new effect lands at the
     * end. For example, with 2 effects it goes to index 2, and revert removes whatever sits at
     * index 2 at that time.
     */
    fun addAction(targetFit: Fit, sourceFit: Fit): FitEditingAction {
        val slotIndex = targetFit.effects.size
        return fitEditingAction(
            perform = { addRemoteEffect(targetFit, sourceFit, slotIndex) },
            revert = { removeRemoteEffect(targetFit.effects[slotIndex]) }
        )
    }

    /**
     * Captures the source and enabled state now, so revert can rebuild the effect at the same
     * index with the same state. The removed object itself is not added back; revert adds a new
     * effect from the source.
     */
    fun removeAction(targetFit: Fit, slotIndex: Int): FitEditingAction {
        val removed = targetFit.effects[slotIndex]
        val (sourceFit, enabled) = removed.source to removed.enabled
        return fitEditingAction(
            perform = { removeRemoteEffect(targetFit.effects[slotIndex]) },
            revert = { addRemoteEffect(targetFit, sourceFit, slotIndex).setEnabled(enabled) }
        )
    }

    /**
     * The state is recorded once, so perform and revert set fixed values instead of flipping the
     * flag. Repeated undo and redo therefore always land on the same two states.
     */
    fun toggleEnabledAction(targetFit: Fit, slotIndex: Int): FitEditingAction {
        val enabled = targetFit.effects[slotIndex].enabled
        return fitEditingAction(
            perform = { targetFit.effects[slotIndex].setEnabled(!enabled) },
            revert = { targetFit.effects[slotIndex].setEnabled(enabled) }
        )
    }

}

/**
 * A text field suggesting what can act on the fit.
 */
@Composable
fun <T : RemoteEffectSelection> RemoteEffectSelector(
    backdropTitle: String,
    autoSuggest: AutoSuggest<T>,
    onRemoteEffectSelected: (T) -> Unit,
    onEditingCancelled: () -> Unit,
) {
    // A fit selection is named by the fit's name and shown with its ship's icon. Any other
    // selection falls back to toString and shows no icon.
    ItemSelector(
        onItemSelected = onRemoteEffectSelected,
        onEditingCancelled = onEditingCancelled,
        autoSuggest = autoSuggest,
        itemName = { selection ->
            when (selection) {
                is RemoteEffectSelection.Fit -> selection.fitHandle.name
                else -> selection.toString()
            }
        },
        backdropTitle = backdropTitle,
        suggestedItemContent = { selection, _ ->
            if (selection is RemoteEffectSelection.Fit)
                DefaultSuggestedEveItemTypeIcon(IxlavikContext.eveData.shipType(selection.fitHandle.shipTypeId))
        }
    )
}

/**
 * The fits (other than [fit]) whose names or ship names match the query.
 */
fun otherFitsAutoSuggest(fit: Fit): AutoSuggest<RemoteEffectSelection.Fit> {
    // The handle is looked up once. The edited fit is filtered out of every result, so it is never
    // suggested as a source for itself.
    val fitHandle = IxlavikContext.fits.handleOf(fit)
    return AutoSuggest { query ->
        IxlavikContext.queryFits(query).filter { it != fitHandle }.map { RemoteEffectSelection.Fit(it) }
    }
}

/**
 * The rows of the fits acting on [fit] in one way: a title, a row per remote effect (followed by
 * rows for the modules, their charges and the drones through which the source fit acts), and a row
 * for adding one. Returns the number of rows.
 */
@Composable
fun <T : RemoteEffectSelection> GridScope.RemoteEffectsSection(
    firstRowIndex: Int,
    isFirst: Boolean,
    fit: Fit,
    remoteEffects: List<RemoteEffect>,
    title: AnnotatedString,
    actions: RemoteEffectFitActions,
    remoteEffectRowTestTag: (Int) -> String,
    affectingModuleRowTestTag: (Int, Int) -> String,
    affectingModuleChargeRowTestTag: (Int, Int) -> String,
    affectingDroneRowTestTag: ((Int, Int) -> String)?,
    affectingModuleEffect: (@Composable (Module) -> TextAndTooltip?)?,
    affectingChargeEffect: (@Composable (Charge) -> TextAndTooltip?)?,
    affectingDroneEffect: (@Composable (DroneGroup) -> TextAndTooltip?)?,
    emptyRowText: String,
    emptyRowTestTag: String,
    remoteEffectText: @Composable (RemoteEffect) -> TextAndTooltip?,
    editedRowContent: EditedRemoteEffectRow<T>,
): Int {
    // Counts every row emitted, so the returned count covers the title, effect rows, affecting
    // rows and the empty row.
    var rowIndex = firstRowIndex
    SectionTitleRow(rowIndex++, isFirst, title)
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current

    // Effect rows are SlotRows, which read their index from LocalRowIndex. Affecting rows take the
    // index as an argument instead.
    for ((effectIndex, remoteEffect) in remoteEffects.withIndex()) {
        CompositionLocalProvider(LocalRowIndex provides rowIndex++) {
            RemoteEffectRow(fit, effectIndex, remoteEffect, actions, remoteEffectRowTestTag(effectIndex), remoteEffectText)
        }
        for ((moduleIndex, module) in remoteEffect.affectingModules.withIndex()) {
            AffectingItemRow(rowIndex++, affectingModuleRowTestTag(effectIndex, moduleIndex), module.type.name, 1) {
                affectingModuleEffect?.invoke(module)
            }
            // A module with no loaded charge gets no charge row. The continue only moves on to the
            // next module.
            val charge = module.loadedCharge ?: continue
            AffectingItemRow(rowIndex++, affectingModuleChargeRowTestTag(effectIndex, moduleIndex), charge.type.name, 2) {
                affectingChargeEffect?.invoke(charge)
            }
        }
        // Passing null for the drone tag function leaves drone rows out of this section.
        if (affectingDroneRowTestTag != null) {
            for ((droneIndex, droneGroup) in remoteEffect.affectingDrones.withIndex()) {
                AffectingItemRow(rowIndex++, affectingDroneRowTestTag(effectIndex, droneIndex), droneGroup.toString(), 1) {
                    affectingDroneEffect?.invoke(droneGroup)
                }
            }
        }
    }

    // The last row of the section. In edit mode it shows the caller's selector, and choosing a fit
    // adds that fit as a source through the undo queue.
    CompositionLocalProvider(LocalRowIndex provides rowIndex++) {
        SlotRow(
            modifier = Modifier.testTag(emptyRowTestTag),
            editContent = { onEditingCompleted ->
                editedRowContent.content(
                    onRemoteEffectSelected = { selection ->
                        when (selection) {
                            is RemoteEffectSelection.Fit -> {
                                // runBlocking waits on this thread for the engine fit of the
                                // chosen handle, because the add action needs a Fit rather than a
                                // handle.
                                val sourceFit = runBlocking { IxlavikContext.fits.engineFitOf(selection.fitHandle) }
                                undoRedoQueue.performAndAppend(actions.addAction(fit, sourceFit))
                            }
                        }
                        onEditingCompleted()
                    },
                    onEditingCancelled = onEditingCompleted
                ).invoke(this)
            }
        ) {
            EmptySlotContent(emptyRowText)
        }
    }

    // For example, one effect with two modules, one of them charged, and no drones gives 1 title +
    // 1 effect + 2 modules + 1 charge + 1 empty row = 6.
    return rowIndex - firstRowIndex
}

/**
 * A selectable row for one remote effect. Clicking the state icon toggles the effect, and the
 * context menu can clear or toggle it, all through undoable actions.
 */
@Composable
private fun GridScope.RemoteEffectRow(
    fit: Fit,
    effectIndex: Int,
    remoteEffect: RemoteEffect,
    actions: RemoteEffectFitActions,
    testTag: String,
    remoteEffectText: @Composable (RemoteEffect) -> TextAndTooltip?,
) {
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    // The enabled-state and the primary-state context actions both run this same toggle of the
    // enabled flag.
    val toggleEnabled = { undoRedoQueue.performAndAppend(actions.toggleEnabledAction(fit, effectIndex)) }
    // Remembered on every value the actions capture, so the list is rebuilt when the fit, the
    // index, the actions or the queue change.
    val contextActions = remember(fit, effectIndex, actions, undoRedoQueue) {
        listOf(
            SlotContextAction.clear { undoRedoQueue.performAndAppend(actions.removeAction(fit, effectIndex)) },
            SlotContextAction.toggleEnabledState(toggleEnabled),
            SlotContextAction.togglePrimaryState(toggleEnabled),
        )
    }
    // The name comes from the source fit's handle, while the tooltip shows the ship type's name.
    val sourceName = IxlavikContext.fits.handleOf(remoteEffect.source).name
    SlotRow(modifier = Modifier.testTag(testTag), contextActions = contextActions) {
        cell(GridCols.STATE_ICON) {
            Icons.ItemEnabledState(remoteEffect.enabled, Modifier.clickable(onClick = toggleEnabled))
        }
        TypeIconCell(remoteEffect.source.ship.type)
        // The name cell spans every column up to the effect column.
        cell(GridCols.NAME, colSpan = GridCols.EFFECT - GridCols.NAME) {
            TextAndTooltipCell(sourceName, remoteEffect.source.ship.type.name)
        }
        cell(GridCols.EFFECT) {
            TextAndTooltipCell(remoteEffectText(remoteEffect))
        }
    }
}

/**
 * A row, which cannot be selected, of a module, charge or drone group through which a fit acts.
 */
@Composable
private fun GridScope.AffectingItemRow(
    rowIndex: Int,
    testTag: String,
    name: String,
    indent: Int,
    effect: @Composable () -> TextAndTooltip?
) {
    // A plain row rather than a SlotRow, so it takes no selection, focus, shortcuts or context
    // menu.
    row(rowIndex, Modifier.testTag(testTag)) {
        emptyCell(GridCols.STATE_ICON)
        emptyCell(GridCols.TYPE_ICON)
        // indent multiplies the larger spacing. Modules and drones use one step and charges use
        // two, which places a charge under its module.
        cell(GridCols.NAME, colSpan = GridCols.EFFECT - GridCols.NAME) {
            Text(
                text = name,
                style = IxlavikTheme.textStyles.caption,
                maxLines = 1,
                modifier = Modifier.padding(start = IxlavikTheme.spacing.larger * indent)
            )
        }
        cell(GridCols.EFFECT) {
            TextAndTooltipCell(effect())
        }
    }
}

/**
 * The row for choosing another fit to act on the edited one.
 */
fun editedOtherFitRow(backdropTitle: String) = object : EditedRemoteEffectRow<RemoteEffectSelection.Fit> {
    override fun content(
        onRemoteEffectSelected: (RemoteEffectSelection.Fit) -> Unit,
        onEditingCancelled: () -> Unit
    ): @Composable GridScope.GridRowScope.() -> Unit = {
        EditedRowContent {
            // The fit is read from LocalFit when composed, and its suggestions are remembered per
            // fit.
            val fit = LocalFit.current
            val autoSuggest = remember(fit) { otherFitsAutoSuggest(fit) }
            RemoteEffectSelector(backdropTitle, autoSuggest, onRemoteEffectSelected, onEditingCancelled)
        }
    }
}

/**
 * The hostile or friendly fits acting on [fit], with the effects of their modules, charges and
 * drones.
 */
@Composable
internal fun GridScope.ProjectedEffectsSection(
    firstRowIndex: Int,
    isFirst: Boolean,
    fit: Fit,
    remoteEffects: List<RemoteEffect>,
    kind: String,
    actions: RemoteEffectFitActions,
): Int {
    // The lowercased kind prefixes every test tag. For example, kind "Hostile" gives tags such as
    // hostile-effect-row-0 and hostile-effect-row-0-module-1-charge.
    val tag = kind.lowercase()
    // Effect rows here show no effect text of their own; only the affecting modules, charges and
    // drones do, each measured against its own fit.
    return RemoteEffectsSection(
        firstRowIndex,
        isFirst,
        fit,
        remoteEffects,
        AnnotatedString("$kind Fits"),
        actions,
        { "$tag-effect-row-$it" },
        { effectIndex, moduleIndex -> "$tag-effect-row-$effectIndex-module-$moduleIndex" },
        { effectIndex, moduleIndex -> "$tag-effect-row-$effectIndex-module-$moduleIndex-charge" },
        { effectIndex, droneIndex -> "$tag-effect-row-$effectIndex-drone-$droneIndex" },
        { displayedModuleEffect(it.fit, it) },
        { displayedChargeEffect(it.fit, it) },
        { displayedDroneEffect(it.fit, it) },
        "Empty $kind Fit Slot",
        "$tag-effect-row-empty",
        { null },
        editedOtherFitRow("$kind fit name"),
    )
}
