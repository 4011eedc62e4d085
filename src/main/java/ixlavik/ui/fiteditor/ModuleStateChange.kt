package ixlavik.ui.fiteditor

import eve.data.ModuleSlotType

import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.Module

/**
 * Makes a change of a module' state.
 */
private class ModuleStateChange(
    private val fit: Fit,
    private val slotType: ModuleSlotType, private val slotIndices: List<Int>,
    private val prevState: Module.State, private val newState: Module.State,
) : FitEditingAction {

    context(FitEditorUndoRedoContext)
    override fun FittingEngine.ModificationScope.performEdit() {
        // Slots that are empty now are skipped rather than failing the edit.
        for (slotIndex in slotIndices) {
            fit.modules.inSlot(slotType, slotIndex)?.let { module ->
                module.setState(newState)
            }
        }
    }

    context(FitEditorUndoRedoContext)
    /**
     * Every module is restored to the single prevState, so the slots are assumed to have shared
     * one state before the edit.
     */
    override fun FittingEngine.ModificationScope.revertEdit() {
        for (slotIndex in slotIndices) {
            fit.modules.inSlot(slotType, slotIndex)?.let { module ->
                module.setState(prevState)
            }
        }
    }
}

/**
 * The change of the modules of [group] to [newState]; null if they are in it already.
 */
fun moduleStateChangeAction(group: ModuleSlotGroup, newState: Module.State): FitEditingAction? {
    val prevState = group.repModule?.state ?: return null
    if (prevState == newState) return null
    return ModuleStateChange(group.fit, group.slotType, group.slotIndices, prevState, newState)
}

/**
 * The state the primary state key switches the module to: active and inactive for modules that
 * can be activated, online and offline for the others.
 */
fun Module.primaryToggledState(): Module.State = when {
    state >= Module.State.ACTIVE -> Module.State.ONLINE
    type.isActivable -> Module.State.ACTIVE
    state == Module.State.ONLINE -> Module.State.OFFLINE
    else -> Module.State.ONLINE
}

fun Module.onlineToggledState(): Module.State =
    if (state == Module.State.OFFLINE) Module.State.ONLINE else Module.State.OFFLINE

fun Module.overloadToggledState(): Module.State = when {
    state == Module.State.OVERLOADED -> Module.State.ACTIVE
    canBeOverloaded -> Module.State.OVERLOADED
    else -> state
}
