/*
 * Bundles the fit, slot selection model, module slot group state and an error callback as the
 * context type for fit editor undo/redo actions.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Immutable
import ixlavik.fitting.Fit

@Immutable
data class FitEditorUndoRedoContext(
    val fit: Fit,
    val selectionModel: SlotSelectionModel,
    val moduleSlotGroupsState: ModuleSlotGroupsState,
    val showError: (String) -> Unit,
)
