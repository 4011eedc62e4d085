/*
 * Lays out the fit editor: a skill set picker and a grid of the fit's sections, with the fit's
 * stats beside it. FitEditor waits for the engine's fit for the handle, then keys everything under
 * it on that fit. FitEditorGrid creates the selection model, slot group state, undo-redo context
 * and queue once per fit and provides them through composition locals, which the section rows read
 * to make their edits. FitEditorSections numbers the rows: each section gets the next free index
 * and returns how many rows it used. Errors reported through the undo-redo context are shown in a
 * dialog until the user dismisses it.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import compose.input.onKeyShortcut
import compose.widgets.GridScope
import compose.widgets.VerticallyScrollableBox
import compose.widgets.moveSelectionWithKeys
import ixlavik.FitHandle
import ixlavik.IxlavikContext
import ixlavik.fitting.Fit
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.fitstats.FitStats
import ixlavik.ui.widgets.ErrorDialog
import ixlavik.utils.UndoRedoQueue
import androidx.compose.material.Text
import compose.widgets.DropdownField
import kotlinx.coroutines.launch
import ixlavik.SkillSetHandle

/**
 * The fit edited by the enclosing [FitEditor].
 */
val LocalFit = staticCompositionLocalOf<Fit> { error("No fit provided") }

/**
 * The undo-redo queue through which the enclosing [FitEditor] makes its edits.
 */
val LocalFitEditorUndoRedoQueue = staticCompositionLocalOf<FitEditorUndoRedoQueue> { error("No FitEditorUndoRedoQueue provided") }

/**
 * Internal, unlike the queue above, so only code in this module reaches the context directly.
 */
internal val LocalFitEditorUndoRedoContext = staticCompositionLocalOf<FitEditorUndoRedoContext> { error("No FitEditorUndoRedoContext provided") }

/**
 * What the editor keeps of a fit while the program runs, across the times the fit is shown.
 */
class FitEditorFitSavedState {
    /**
     * Passed to ModuleSlotGroupsState. Because it lives in savedStateByFitId, the choice survives
     * leaving and reopening the fit.
     */
    var groupWeapons: Boolean = true
}

/**
 * Keyed by fit id and kept for the life of the program. The shown code only ever adds entries, the
 * first time each fit is shown.
 */
private val savedStateByFitId = mutableMapOf<Int, FitEditorFitSavedState>()

/**
 * The editor of the fit: the grid of its slots and, beside it, its stats.
 */
@Composable
fun FitEditor(fitHandle: FitHandle, modifier: Modifier = Modifier) {
    // Starts as null and reloads whenever fitHandle changes. Until the engine fit arrives, the Row
    // stays empty.
    val fit by produceState<Fit?>(null, fitHandle) {
        value = IxlavikContext.fits.engineFitOf(fitHandle)
    }
    Row(modifier) {
        fit?.let {
            // Keying on the fit throws away all state remembered below it when another fit is
            // shown, so selection and undo history never carry over from one fit to the next.
            key(it) {
                // getOrPut runs once per keyed composition, so the editor reuses the saved state
                // object rather than making a new one on each recomposition.
                val savedState = remember { savedStateByFitId.getOrPut(fitHandle.fitId, ::FitEditorFitSavedState) }
                Column(Modifier.weight(1f).fillMaxHeight()) {
                    FitSkillSetSelector(fitHandle, Modifier.padding(horizontal = IxlavikTheme.spacing.larger))
                    FitEditorGrid(it, savedState, Modifier.weight(1f))
                }
                FitStats(it, Modifier.width(IxlavikTheme.sizes.fitStatsWidth).fillMaxHeight())
            }
        }
    }
}

/**
 * The fit's own skill set, or the default one.
 */
@Composable
private fun FitSkillSetSelector(fitHandle: FitHandle, modifier: Modifier) {
    val skillSets = IxlavikContext.skillSets
    val coroutineScope = rememberCoroutineScope()
    // null comes first and stands for the default skill set, which itemToString labels with the
    // current default's name.
    val choices: List<SkillSetHandle?> = listOf(null) + skillSets.builtInHandles + skillSets.userSkillSetHandles
    val skillSet = fitHandle.storedFit?.skillSetId?.let(skillSets::handleByIdOrNull)
    Row(modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.small)) {
        Text("Skill set", style = IxlavikTheme.textStyles.caption)
        DropdownField(
            items = choices,
            selectedItem = skillSet.takeIf { it in choices },
            onItemSelected = { _, chosen -> coroutineScope.launch { IxlavikContext.fits.setSkillSet(fitHandle, chosen) } },
            itemToString = { it?.name ?: "Default (${skillSets.defaultSkillSetHandle.name})" },
            modifier = Modifier.width(IxlavikTheme.sizes.fitSkillSetSelectorWidth),
        )
    }
}

/**
 * Sorting by column number turns the pairs into a list indexed by column, which is the form
 * GridScope takes. NAME has no fixed width.
 */
private val fitEditorColumnWidths: List<Dp> = listOf(
    GridCols.STATE_ICON to 24.dp,
    GridCols.TYPE_ICON to 32.dp,
    GridCols.NAME to Dp.Unspecified,
    GridCols.POWER to 56.dp,
    GridCols.CPU to 56.dp,
    GridCols.RANGE to 96.dp,
    GridCols.EFFECT to 190.dp,
).sortedBy { it.first }.map { it.second }

@Composable
private fun FitEditorGrid(fit: Fit, savedState: FitEditorFitSavedState, modifier: Modifier) {
    // All of these are remembered without keys, so they stay the same for the life of this grid,
    // which FitEditor recreates for each fit.
    val selectionModel = remember { SlotSelectionModel() }
    val moduleSlotGroupsState = remember { ModuleSlotGroupsState(fit, savedState) }
    // Set through the context's showError and cleared when the dialog is dismissed.
    var errorMessage: String? by remember { mutableStateOf(null) }
    val undoRedoContext = remember {
        FitEditorUndoRedoContext(fit, selectionModel, moduleSlotGroupsState, showError = { errorMessage = it })
    }
    val undoRedoQueue = remember { UndoRedoQueue { undoRedoContext } }
    // Reads the selected index through a lambda, so each edit sees the selection at the moment it
    // is made.
    val fitEditorUndoRedoQueue = remember { FitEditorUndoRedoQueueImpl({ selectionModel.selectedIndex }, undoRedoQueue) }
    val coroutineScope = rememberCoroutineScope()

    val selectedBackgroundColor = IxlavikTheme.colors.selectedItemBackground()
    val contentColor = LocalContentColor.current
    // Rebuilt only when the theme colours used for selected rows change.
    val gridScope = remember(selectedBackgroundColor, contentColor) {
        GridScope(
            columnWidths = fitEditorColumnWidths,
            rowSelectionModel = selectionModel,
            selectedBackgroundColor = selectedBackgroundColor,
            selectedContentColor = contentColor,
            defaultRowModifier = Modifier,
            rowVerticalAlignment = Alignment.CenterVertically,
            defaultCellModifier = Modifier.padding(horizontal = 4.dp),
            defaultCellContentAlignment = { column ->
                if ((column == GridCols.NAME) || (column == GridCols.EFFECT)) Alignment.CenterStart else Alignment.Center
            },
        )
    }

    // The section rows get the fit, queue, context and selection from these locals. Without this
    // provider, reading them fails with the "No … provided" errors.
    CompositionLocalProvider(
        LocalFit provides fit,
        LocalFitEditorUndoRedoQueue provides fitEditorUndoRedoQueue,
        LocalFitEditorUndoRedoContext provides undoRedoContext,
        LocalSlotSelectionModel provides selectionModel,
    ) {
        MutationDialogHost {
            VerticallyScrollableBox(modifier) {
                // The key handlers sit on the column that holds all the rows, so arrows, undo,
                // redo and tactical mode keys act wherever the selection is.
                Column(
                    Modifier
                        .moveSelectionWithKeys(selectionModel)
                        .onKeyShortcut(FitEditorKeyShortcuts.undo) { coroutineScope.undoFromShortcut(undoRedoQueue) }
                        .onKeyShortcut(FitEditorKeyShortcuts.redo) { coroutineScope.redoFromShortcut(undoRedoQueue) }
                        .tacticalModeKeyShortcuts(fit, fitEditorUndoRedoQueue)
                        .verticalScroll(scrollState)
                        .padding(IxlavikTheme.spacing.larger)
                ) {
                    ProvideTextStyle(IxlavikTheme.textStyles.default) {
                        gridScope.FitEditorSections(fit)
                    }
                }
            }
        }
    }

    errorMessage?.let {
        ErrorDialog(it, onDismiss = { errorMessage = null })
    }
}

@Composable
private fun GridScope.FitEditorSections(fit: Fit) {
    // Each section starts at the index after the previous one's rows, so indices run without gaps
    // across the grid. The ship name row takes index 0.
    var rowIndex = 0
    SectionTitleRow(rowIndex++, isFirst = true, AnnotatedString(fit.ship.type.name))
    rowIndex += SubsystemsSection(rowIndex, isFirst = false, fit)
    rowIndex += TacticalModeSection(rowIndex, isFirst = false, fit)
    // One section per rack, in the order MODULE_RACK_ORDER lists them.
    for (rackIndex in MODULE_RACK_ORDER.indices)
        rowIndex += ModuleRackSection(rowIndex, isFirst = false, fit, rackIndex)
    rowIndex += DronesSection(rowIndex, isFirst = false, fit)
    rowIndex += ImplantsSection(rowIndex, isFirst = false, fit)
    rowIndex += BoostersSection(rowIndex, isFirst = false, fit)
    rowIndex += CargoSection(rowIndex, isFirst = false, fit)
    rowIndex += CommandEffectsSection(rowIndex, isFirst = false, fit)
    rowIndex += HostileEffectsSection(rowIndex, isFirst = false, fit)
    rowIndex += FriendlyEffectsSection(rowIndex, isFirst = false, fit)
    // Its row count is not added, because no section follows it.
    ModuleAndDroneEffectsSection(rowIndex, isFirst = false, fit)
}
