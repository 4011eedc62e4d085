/*
 * Builds the fit editor's tactical mode section for ships that have tactical modes: a title row,
 * then a slot row that shows the current mode and its effect, and lets the user change it through
 * a selector, carousel shortcuts or per-mode key shortcuts. Every change goes through
 * setTacticalModeAction, which wraps it as an undoable edit that is performed and appended to the
 * fit editor's undo/redo queue. Revert restores the mode captured when the action was built.
 * TacticalModeSection returns how many grid rows it emitted, so the caller can place the rows that
 * follow.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import compose.input.onKeyShortcut
import compose.widgets.GridScope
import compose.widgets.LocalRowIndex

import eve.data.ShipType
import eve.data.TacticalModeType

import ixlavik.IxlavikContext
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.TacticalMode
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.shortName
import ixlavik.ui.fiteditor.effectcolumn.displayedTacticalModeEffect
import ixlavik.utils.onEmptyQueryReturn

/**
 * Picks the defense kind as the starting mode. The result is null when the ship type has no
 * tactical modes.
 */
fun initialTacticalMode(shipType: ShipType): TacticalModeType? =
	IxlavikContext.eveData.tacticalModeTypesOrNull(shipType)?.get(TacticalModeType.Kind.DEFENSE)

fun Modifier.tacticalModeKeyShortcuts(
	fit: Fit,
	undoRedoQueue: FitEditorUndoRedoQueue,
): Modifier {
	// Ships without tactical modes get the modifier back unchanged, so no mode shortcuts are
	// registered for them.
	val tacticalModeTypes = IxlavikContext.eveData.tacticalModeTypesOrNull(fit.ship.type)
		?: return this
	return this
		.onKeyShortcut(FitEditorKeyShortcuts.setDefenseMode) {
			// A null action means the fit is already in that mode, so nothing is queued and the
			// undo history gets no empty entry.
			val action = setTacticalModeAction(fit, tacticalModeTypes[TacticalModeType.Kind.DEFENSE])
			if (action != null) undoRedoQueue.performAndAppend(action)
		}
		.onKeyShortcut(FitEditorKeyShortcuts.setSharpshooterMode) {
			val action = setTacticalModeAction(fit, tacticalModeTypes[TacticalModeType.Kind.SHARPSHOOTER])
			if (action != null) undoRedoQueue.performAndAppend(action)
		}
		.onKeyShortcut(FitEditorKeyShortcuts.setPropulsionMode) {
			val action = setTacticalModeAction(fit, tacticalModeTypes[TacticalModeType.Kind.PROPULSION])
			if (action != null) undoRedoQueue.performAndAppend(action)
		}
}

/**
 * Returns the action switching the fit to [newMode], or `null` if the fit is already in that mode.
 */
private fun setTacticalModeAction(fit: Fit, newMode: TacticalModeType): FitEditingAction? {
	// Precondition: the fit must have a tactical mode, or the non-null assertion throws. The
	// previous mode is read here, when the action is built, so revertEdit restores this mode
	// rather than whatever is current at undo time.
	val prevMode = fit.tacticalMode!!.type
	if (prevMode == newMode) return null
	return object : FitEditingAction {
		/**
		 * performEdit and revertEdit are mirror images, so undo followed by redo switches between
		 * the same two modes.
		 */
		context(FitEditorUndoRedoContext) override fun FittingEngine.ModificationScope.performEdit() { fit.setTacticalMode(newMode) }
		context(FitEditorUndoRedoContext) override fun FittingEngine.ModificationScope.revertEdit() { fit.setTacticalMode(prevMode) }
	}
}

@Composable
private fun GridScope.GridRowScope.EditedTacticalModeRowContent(
	carousel: Carousel<TacticalModeType>,
	onTacticalModeSelected: (TacticalModeType) -> Unit,
	onEditingCancelled: () -> Unit,
) {
	EditedRowContent {
		TacticalModeSelector(carousel, onTacticalModeSelected, onEditingCancelled)
	}
}

@Composable
private fun rememberAutoSuggest(shipType: ShipType, carousel: Carousel<TacticalModeType>): suspend (String) -> List<TacticalModeType>? {
	val autoSuggest = IxlavikContext.autoSuggest.tacticalModes(shipType)
	// Remembered per auto-suggest and carousel. It passes carousel.items as the result for an
	// empty query, so the selector lists the ship's modes before anything is typed.
	return remember(autoSuggest, carousel) { autoSuggest.onEmptyQueryReturn { carousel.items } }
}

@Composable
private fun GridScope.GridCellScope.TacticalModeSelector(
	carousel: Carousel<TacticalModeType>,
	onTacticalModeSelected: (TacticalModeType) -> Unit,
	onEditingCancelled: () -> Unit,
) {
	val fit = LocalFit.current
	val autoSuggest = rememberAutoSuggest(fit.ship.type, carousel)
	// Remembered on the callback so ItemSelector gets the same lambda across recompositions until
	// onTacticalModeSelected changes.
	val onSelected = remember(onTacticalModeSelected) { { newMode: TacticalModeType -> onTacticalModeSelected(newMode) } }
	ItemSelector(
		onSelected,
		onEditingCancelled,
		autoSuggest = autoSuggest,
		itemName = { it.shortName() },
		backdropTitle = "Tactical mode",
	)
}

@Composable
private fun GridScope.GridRowScope.TacticalModeSlotContent(
	tacticalMode: TacticalMode,
	carousel: Carousel<TacticalModeType>,
) {
	// Cells 0 and 1 stay empty so the mode name starts at column 2 and spans columns 2 to 5, with
	// its effect in column 6.
	emptyCell(cellIndex = 0)

	emptyCell(cellIndex = 1)

	cell(cellIndex = 2, colSpan = 4) {
		CarouselSlotContent(
			carousel,
			item = tacticalMode.type,
			modifier = Modifier.fillMaxWidth(),
		) { TextAndTooltipCell(it.shortName()) }
	}

	cell(cellIndex = 6) {
		val fit = LocalFit.current
		TextAndTooltipCell(fit.displayedTacticalModeEffect(tacticalMode))
	}
}

@Composable
private fun GridScope.TacticalModeRow(
	currentMode: TacticalMode,
	actions: TacticalModeActions,
) {
	val fit = LocalFit.current
	// The carousel cycles through this ship's mode types. Its shortcuts switch modes with isDirect
	// set to true, without opening the editor.
	val carousel = rememberTacticalModeCarousel(fit.ship.type)

	SlotRow(
		modifier = Modifier.testTag("tactical-mode-slot"),
		keyShortcuts = Modifier.carouselShortcuts(carousel, currentMode.type) { newMode ->
			actions.setTacticalMode(newMode, isDirect = true)
		},
		editContent = { finishEditing ->
			val onTacticalModeSelected = remember(actions, finishEditing) {
				{ newMode: TacticalModeType ->
					actions.setTacticalMode(newMode)
					// Closing the editor after the change returns the row to its display content.
					finishEditing()
				}
			}
			EditedTacticalModeRowContent(carousel, onTacticalModeSelected, onEditingCancelled = finishEditing)
		},
	) {
		TacticalModeSlotContent(currentMode, carousel)
	}
}

@Composable
private fun tacticalModeSectionTitle() = buildAnnotatedString {
	append("Tactical Mode")
	append("  ")
	// A hint for the per-mode key shortcuts, drawn in the extra-info style after two spaces.
	withStyle(IxlavikTheme.textStyles.fitEditorSectionTitleExtraInfo) { append("Shift-1·2·3") }
}

/**
 * Emits the tactical mode section, if the fit has a tactical mode, and returns the number of rows it takes.
 */
@Composable
fun GridScope.TacticalModeSection(firstRowIndex: Int, isFirst: Boolean, fit: Fit) = fit.tacticalMode?.let { tacticalMode ->
	SectionTitleRow(firstRowIndex, isFirst, tacticalModeSectionTitle())
	// The slot row sits one below the title row, which uses firstRowIndex.
	CompositionLocalProvider(LocalRowIndex provides firstRowIndex + 1) {
		TacticalModeRow(tacticalMode, FitEditorTacticalModeActions(fit, LocalFitEditorUndoRedoQueue.current))
	}
	// Two rows, title and slot. Fits without a tactical mode emit nothing and count 0.
	2
} ?: 0

interface TacticalModeActions {
	/**
	 * [isDirect] is true when the mode is switched with a key, without editing the row.
	 */
	fun setTacticalMode(tacticalMode: TacticalModeType, isDirect: Boolean = false)
}

/**
 * Switches the fit's tactical mode as an undoable edit.
 */
class FitEditorTacticalModeActions(
	private val fit: Fit,
	private val undoRedoQueue: FitEditorUndoRedoQueue,
) : TacticalModeActions {
	/**
	 * Direct and edited changes take the same undoable path. Choosing the mode that is already
	 * active queues nothing.
	 */
	override fun setTacticalMode(tacticalMode: TacticalModeType, isDirect: Boolean) {
		setTacticalModeAction(fit, tacticalMode)?.let { undoRedoQueue.performAndAppend(it) }
	}
}
