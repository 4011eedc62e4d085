/*
 * Builds the fit editor's Subsystems section, which has a title row and then one grid row for each
 * subsystem kind. Each row shows the fitted subsystem and lets the user switch it by carousel key
 * shortcuts, by an auto-suggest selector, or by pasting from the clipboard. Every path ends in the
 * row's SubsystemActions.setSubsystem, which SubsystemsSection wires to build an undoable edit and
 * run it through the fit editor's undo/redo queue. Rows read the fit from LocalFit and take their
 * grid position from LocalRowIndex, which SubsystemsSection advances in kind order.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString

import compose.widgets.GridScope
import compose.widgets.LocalRowIndex

import eve.data.EveData
import eve.data.ShipType
import eve.data.SubsystemType

import ixlavik.TestTags
import ixlavik.IxlavikContext
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.Subsystem
import ixlavik.ui.shortName
import ixlavik.ui.fiteditor.effectcolumn.displayedSubsystemEffect
import ixlavik.ui.fiteditor.effectcolumn.displayedSubsystemFitResources
import ixlavik.utils.AutoSuggest
import ixlavik.utils.CompositionCounters
import ixlavik.utils.onEmptyQueryReturn

/**
 * Returns null when the new type is already fitted in its kind's slot, so selecting the current
 * subsystem adds nothing to the undo history. The previous type is read when the action is built,
 * so revertEdit restores whatever was fitted at that moment.
 */
private fun setSubsystemAction(
    fit: Fit,
    newType: SubsystemType
): FitEditingAction? {
    val kind = newType.kind
    // The !! requires the fit to have subsystems; kinds are looked up by the new type's kind, so
    // each kind has exactly one slot.
    val prevType = fit.requiredSubsystemByKind!![kind].type
    if (prevType == newType) return null

    return object : FitEditingAction {
        context(FitEditorUndoRedoContext)
        override fun FittingEngine.ModificationScope.performEdit() {
            fit.setSubsystem(newType)
        }

        context(FitEditorUndoRedoContext)
        override fun FittingEngine.ModificationScope.revertEdit() {
            fit.setSubsystem(prevType)
        }
    }
}

@Composable
private fun GridScope.GridRowScope.EditedSubsystemRowContent(
    subsystemKind: SubsystemType.Kind,
    carousel: Carousel<SubsystemType>,
    onSubsystemSelected: (SubsystemType) -> Unit,
    onEditingCancelled: () -> Unit
) {
    EditedRowContent {
        SubsystemSelector(
            subsystemKind = subsystemKind,
            carousel = carousel,
            onSubsystemSelected = onSubsystemSelected,
            onEditingCancelled = onEditingCancelled
        )
    }
}

/**
 * When the query is empty, the selector lists the carousel's items instead of the raw suggester's
 * result. The remember keys rebuild this wrapper whenever the suggester or the carousel changes.
 */
@Composable
private fun ShipType.rememberAutoSuggest(
    subsystemKind: SubsystemType.Kind,
    carousel: Carousel<SubsystemType>
): AutoSuggest<SubsystemType> {
    val rawAutoSuggest = IxlavikContext.autoSuggest.subsystemTypes(this, subsystemKind)
    return remember(rawAutoSuggest, carousel) {
        rawAutoSuggest.onEmptyQueryReturn { carousel.items }
    }
}

@Composable
private fun GridScope.GridCellScope.SubsystemSelector(
    subsystemKind: SubsystemType.Kind,
    carousel: Carousel<SubsystemType>,
    onSubsystemSelected: (SubsystemType) -> Unit,
    onEditingCancelled: () -> Unit
) {
    val fit = LocalFit.current
    val autoSuggest = fit.ship.type.rememberAutoSuggest(subsystemKind, carousel)

    // The backdrop title joins the kind's display name with " Subsystem", and suggestions are
    // named by their short name.
    ItemSelector(
        onItemSelected = { onSubsystemSelected(it) },
        backdropTitle = subsystemKind.displayName + " Subsystem",
        onEditingCancelled = onEditingCancelled,
        autoSuggest = autoSuggest,
        itemName = { it.shortName(false) },
        suggestedItemContent = { subsystemType, _ ->
            DefaultSuggestedEveItemTypeIcon(subsystemType)
        }
    )
}

@Composable
private fun GridScope.GridRowScope.SubsystemSlotContent(
    subsystem: Subsystem,
    carousel: Carousel<SubsystemType>
) {
    // Column layout: column 0 stays empty and the name spans columns 2 to 4. Fit resources go in
    // column 5 and the subsystem's effect on the fit in column 6.
    emptyCell(0)
    TypeIconCell(subsystem)
    cell(2, colSpan = 3) {
        CarouselSlotContent(
            carousel = carousel,
            item = subsystem.type,
            modifier = Modifier.fillMaxWidth()
        ) { item ->
            TextAndTooltipCell(item.shortName(false))
        }
    }
    cell(5) {
        TextAndTooltipCell(displayedSubsystemFitResources(subsystem.type))
    }
    cell(6) {
        TextAndTooltipCell(displayedSubsystemEffect(LocalFit.current, subsystem))
    }
}

/**
 * Pastes a subsystem from the clipboard; subsystems of a different kind are ignored.
 */
private fun SlotContextAction.Companion.pasteSubsystem(
    clipboardManager: ClipboardManager,
    subsystemKind: SubsystemType.Kind,
    setSubsystem: (SubsystemType) -> Unit
): SlotContextAction = pasteFromClipboard(clipboardManager, ::subsystemFromClipboardText) {
    // A subsystem of another kind would belong to a different row, so pasting it here is dropped
    // silently.
    if (subsystemKind == it.kind) {
        setSubsystem(it)
    }
}

@Composable
private fun GridScope.SubsystemRow(
    subsystem: Subsystem,
    actions: SubsystemActions
) {
    val subsystemKind = subsystem.type.kind
    val testTag = TestTags.FitEditor.subsystemRow(subsystemKind)
    CompositionCounters.recomposed(testTag)

    val carousel = rememberSubsystemCarousel(
        shipType = LocalFit.current.ship.type,
        subsystemKind = subsystemKind
    )

    val clipboardManager = LocalClipboardManager.current
    // The actions are rebuilt when the subsystem, the actions object or the clipboard manager
    // change, so copy always reads the currently fitted subsystem.
    val contextActions = remember(subsystem, actions, clipboardManager) {
        listOf(
            SlotContextAction.copyToClipboard(clipboardManager, subsystem::clipboardText),
            SlotContextAction.pasteSubsystem(clipboardManager, subsystemKind) { actions.setSubsystem(it) }
        )
    }

    SlotRow(
        modifier = Modifier.testTag(testTag),
        keyShortcuts = Modifier.carouselShortcuts(carousel, subsystem.type) { newItem ->
            actions.setSubsystem(newItem, true)
        },
        contextActions = contextActions,
        editContent = { onEditingCompleted ->
            EditedSubsystemRowContent(
                subsystemKind = subsystemKind,
                carousel = carousel,
                onSubsystemSelected = {
                    actions.setSubsystem(it)
                    onEditingCompleted()
                },
                onEditingCancelled = onEditingCompleted
            )
        }
    ) {
        SubsystemSlotContent(subsystem = subsystem, carousel = carousel)
    }
}

/**
 * Returns how many grid rows were used. When the fit has no subsystems, nothing is drawn and 0 is
 * returned. Otherwise it is the title row plus one row per kind: for example, with firstRowIndex
 * 10 and four kinds, the title takes row 10, the subsystems take rows 11 to 14, and 5 is returned.
 */
@Composable
fun GridScope.SubsystemsSection(
    firstRowIndex: Int,
    isFirst: Boolean,
    fit: Fit
): Int {
    val subsystemByKind = fit.subsystemByKind
        ?: return 0

    var rowIndex = firstRowIndex
    SectionTitleRow(
        rowIndex = rowIndex++,
        isFirst = isFirst,
        title = AnnotatedString("Subsystems")
    )
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    // Rows follow the enum's declaration order. The post-increment gives each row the current
    // index before moving on.
    SubsystemType.Kind.entries.forEach { subsystemKind ->
        CompositionLocalProvider(LocalRowIndex provides rowIndex++) {
            SubsystemRow(
                subsystem = subsystemByKind[subsystemKind],
                actions = remember(fit, undoRedoQueue) {
                    SubsystemActions(
                        setSubsystem = { newType ->
                            setSubsystemAction(fit, newType)?.let {
                                // Only real changes reach the queue, because a null action means
                                // the type is already fitted.
                                undoRedoQueue.performAndAppend(it)
                            }
                        }
                    )
                }
            )
        }
    }

    return rowIndex - firstRowIndex
}

/**
 * Wraps the row's edit callback so shortcuts, the selector and paste all share a single entry
 * point.
 */
class SubsystemActions(private val setSubsystem: (SubsystemType) -> Unit) {
    /**
     * [isDirect] is true when the subsystem is switched with a key, without editing the row.
     */
    fun setSubsystem(subsystemType: SubsystemType, isDirect: Boolean = false) = setSubsystem.invoke(subsystemType)
}

/**
 * Copying writes only the type's name, which subsystemFromClipboardText reads back.
 */
fun Subsystem.clipboardText(): String = type.name

/**
 * Surrounding whitespace is trimmed first. Text that matches no subsystem name yields null.
 */
fun subsystemFromClipboardText(eveData: EveData, text: String): SubsystemType? = eveData.subsystemTypeByName[text.trim()]
