/*
 * Builds the grid rows of the fit's module racks and the undoable edits behind them. Slot edits
 * reduce to setSlotsAction, which snapshots the affected slots when the action is built and writes
 * the snapshot back on revert, with null meaning an empty slot. RackActions binds one rack's fit,
 * slot type, undo queue, grouping state and selection model. When an edit also changes the slot
 * groups, it goes through a composite so both parts undo together. ModuleRackSection draws the
 * title, then for each group a module row and, where the group has a charge slot, a charge row,
 * and returns the number of rows it used.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import compose.widgets.GridScope
import compose.widgets.LocalRowIndex
import eve.data.ChargeType
import eve.data.EveData
import eve.data.ModuleSlotType
import eve.data.ModuleType
import eve.data.toDecimalWithSignificantDigitsAtMost
import ixlavik.IxlavikContext
import eve.data.Effect
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.Module
import ixlavik.tournaments.RackLegality
import ixlavik.ui.Icons
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.fiteditor.effectcolumn.asDistance
import ixlavik.ui.fiteditor.effectcolumn.displayedChargeEffect
import ixlavik.ui.fiteditor.effectcolumn.displayedModuleEffect
import ixlavik.ui.moduleNameSuggest
import ixlavik.ui.tooltip
import ixlavik.ui.widgets.TextAndTooltip
import ixlavik.utils.AutoSuggest
import ixlavik.utils.autoSuggest
import ixlavik.utils.onEmptyQueryReturn

/**
 * What a module slot holds, to be put (back) in a slot.
 */
class SlotContents(val type: ModuleType, val state: Module.State, val enabled: Boolean, val chargeType: ChargeType?)

/**
 * Snapshot of the module in one slot, or null for an empty slot; the charge is kept by type only.
 */
fun Fit.slotContents(slotType: ModuleSlotType, slotIndex: Int): SlotContents? =
    modules.inSlot(slotType, slotIndex)?.let { SlotContents(it.type, it.state, it.enabled, it.loadedCharge?.type) }

private fun FittingEngine.ModificationScope.setSlotContents(
    fit: Fit,
    slotType: ModuleSlotType,
    slotIndex: Int,
    contents: SlotContents?
) {
    // Null contents mean an empty slot, so the module there is removed.
    if (contents == null) {
        fit.removeModule(slotType, slotIndex)
        return
    }
    // State is applied before the enabled flag and the charge. Disabling is applied only when the
    // snapshot says so; otherwise the module keeps the enabled state fitModule gave it.
    val module = fit.fitModule(contents.type, slotIndex)
    module.setState(contents.state)
    if (!contents.enabled)
        module.setEnabled(false)
    contents.chargeType?.let { module.setCharge(it) }
}

/**
 * Puts [newContents] in the slots of the rack (null empties a slot); undoing puts back what they
 * held.
 */
fun setSlotsAction(fit: Fit, slotType: ModuleSlotType, newContents: Map<Int, SlotContents?>): FitEditingAction {
    // Only the keys of newContents are snapshotted, so revert touches exactly the slots perform
    // touched. With slot 2 empty and slot 3 holding Y, newContents {2: X, 3: null} gives
    // oldContents {2: null, 3: Y}, and undo empties slot 2 and refits Y in slot 3.
    val oldContents = newContents.keys.associateWith { fit.slotContents(slotType, it) }
    return fitEditingAction(
        perform = { newContents.forEach { (index, contents) -> setSlotContents(fit, slotType, index, contents) } },
        revert = { oldContents.forEach { (index, contents) -> setSlotContents(fit, slotType, index, contents) } }
    )
}

/**
 * The state, closest to [state], that a module of this type can be in.
 */
fun ModuleType.stateClosestTo(state: Module.State): Module.State = when {
    (state == Module.State.OVERLOADED) && effects.none { it.category == Effect.Category.OVERLOAD } ->
        stateClosestTo(Module.State.ACTIVE)
    (state == Module.State.ACTIVE) && !isActivable -> Module.State.ONLINE
    else -> state
}

/**
 * Fits [moduleType] in the slots, keeping the state, enabled state and charge of the modules there
 * as far as the new module allows; the active tournament's rules may preload a charge instead.
 */
fun fitModuleAction(fit: Fit, slotType: ModuleSlotType, slotIndices: Collection<Int>, moduleType: ModuleType): FitEditingAction {
    // With no active rules this falls back to Pair(false, null), so nothing is preloaded. The
    // rules are offered every chargeable charge, flattened in group-then-name order.
    val (preloads, preloadedCharge) = IxlavikContext.tournaments.activeRules
        ?.preloadedCharge(fit, moduleType, chargeGrouping(moduleType).flatten()) ?: Pair(false, null)
    // Each slot is rebuilt from its own previous contents. For example, replacing an overloaded
    // module with a non-overloadable but activable type gives ACTIVE, a non-activable type gives
    // ONLINE, and an empty slot starts from ACTIVE. The old charge survives only if the new type
    // can load it. When the rules preload, their charge, which may be null, replaces it.
    return setSlotsAction(fit, slotType, slotIndices.associateWith { index ->
        val previous = fit.slotContents(slotType, index)
        SlotContents(
            type = moduleType,
            state = moduleType.stateClosestTo(previous?.state ?: Module.State.ACTIVE),
            enabled = previous?.enabled ?: true,
            chargeType = if (preloads) preloadedCharge else previous?.chargeType?.takeIf(moduleType::canLoad)
        )
    })
}

/**
 * Each listed slot maps to null, which empties it; undo refits what was there.
 */
fun clearSlotsAction(fit: Fit, slotType: ModuleSlotType, slotIndices: Collection<Int>) =
    setSlotsAction(fit, slotType, slotIndices.associateWith { null })

/**
 * Loads [chargeType] (none if null) in the modules of the slots.
 */
fun setChargeAction(fit: Fit, slotType: ModuleSlotType, slotIndices: Collection<Int>, chargeType: ChargeType?) =
    setSlotsAction(fit, slotType, slotIndices.associateWith { index ->
        fit.slotContents(slotType, index)?.let { SlotContents(it.type, it.state, it.enabled, chargeType) }
    })

/**
 * Swaps the modules of two slots of the rack.
 */
fun moveSlotAction(fit: Fit, slotType: ModuleSlotType, fromIndex: Int, toIndex: Int): FitEditingAction {
    // Exchanges fromIndex and toIndex and leaves every other index as it is. Applying this mapping
    // twice gives back the original order.
    val swap = { index: Int ->
        when (index) {
            fromIndex -> toIndex
            toIndex -> fromIndex
            else -> index
        }
    }
    // Because the swap undoes itself, revert reorders with the same mapping as perform.
    return fitEditingAction(
        perform = { fit.reorderModules(slotType, swap) },
        revert = { fit.reorderModules(slotType, swap) }
    )
}

/**
 * The groups of charges [moduleType] can load, each ordered by name.
 */
fun chargeGrouping(moduleType: ModuleType): List<List<ChargeType>> =
    IxlavikContext.eveData.chargeTypes
        .filter(moduleType::canLoad)
        .groupBy { it.group.name }
        .toSortedMap()
        .values
        .map { charges -> charges.sortedBy { it.name } }

/**
 * Exact name lookup after trimming surrounding whitespace; unknown text gives null.
 */
fun moduleTypeFromClipboardText(eveData: EveData, text: String): ModuleType? = eveData.moduleTypeByName[text.trim()]

/**
 * Same lookup for charges: trimmed exact name, or null if no charge type has that name.
 */
fun chargeTypeFromClipboardText(eveData: EveData, text: String): ChargeType? = eveData.chargeTypeByName[text.trim()]

/**
 * Label used in section titles, empty-slot text and selector hints.
 */
private val ModuleSlotType.displayName: String
    get() = when (this) {
        ModuleSlotType.HIGH -> "High"
        ModuleSlotType.MEDIUM -> "Medium"
        ModuleSlotType.LOW -> "Low"
        ModuleSlotType.RIG -> "Rig"
    }

/**
 * The edits of the slots of one rack, as the rows of the rack make them.
 */
private class RackActions(
    val fit: Fit,
    rackIndex: Int,
    val slotType: ModuleSlotType,
    private val undoRedoQueue: FitEditorUndoRedoQueue,
    private val groupsState: ModuleSlotGroupsState,
    private val selectionModel: SlotSelectionModel,
) {

    /**
     * Grouping changes for this rack, combined with slot edits in the composites below.
     */
    private val grouping = rackSlotGroupingActions(rackIndex, fit, slotType)

    /**
     * Read on every access, so the current groups are used and not a copy from construction time.
     * The rack is found by the slot type's position in MODULE_RACK_ORDER.
     */
    private val groups get() = groupsState[MODULE_RACK_ORDER.indexOf(slotType)]

    /**
     * Null actions are ignored, which lets callers pass optional edits through.
     */
    fun perform(action: FitEditingAction?) {
        action?.let { undoRedoQueue.performAndAppend(it) }
    }

    fun fitModule(group: ModuleSlotGroup, moduleType: ModuleType) {
        // A module type for another rack is ignored, so pasting a low-slot module on a high row
        // does nothing.
        if (moduleType.slotType == slotType)
            perform(fitModuleAction(fit, slotType, group.slotIndices, moduleType))
    }

    /**
     * Clearing a multi-slot group also disbands it, in one composite, so one undo restores both
     * the modules and the group.
     */
    fun clear(group: ModuleSlotGroup) = undoRedoQueue.performAndAppendComposite {
        performAndAddStep(clearSlotsAction(fit, slotType, group.slotIndices))
        if (group is MultiModuleSlot)
            performAndAddStep(grouping.disbandGroupAction(group))
    }

    /**
     * The modules of the slots that are not in a group of several.
     */
    private fun singleSlots(): List<Module?> {
        // Slots inside multi-slot groups are reported as null, so target searches treat them like
        // empty slots and never pick them as single modules.
        val grouped = groups.filterIsInstance<MultiModuleSlot>().flatMap { it.slotIndices }.toSet()
        return (0 until fit.rackSlotCount(slotType)).map { if (it in grouped) null else fit.modules.inSlot(slotType, it) }
    }

    /**
     * An empty group has no module to copy, so nothing happens.
     */
    fun addAnother(group: ModuleSlotGroup) {
        val module = group.repModule ?: return
        val target = addAnotherTargetIndex(singleSlots(), group.slotIndices.last()) ?: return
        // The target must be empty; otherwise nothing is done.
        if (fit.modules.inSlot(slotType, target) != null) return
        undoRedoQueue.performAndAppendComposite {
            // The new slot gets a copy of the group's first slot, including its state, enabled
            // flag and charge.
            performAndAddStep(setSlotsAction(fit, slotType, mapOf(target to fit.slotContents(slotType, group.firstSlotIndex))))
            // With weapon grouping on, a copied weapon joins the group. A single slot becomes a
            // new two-slot group with the target.
            if (groupsState.groupWeapons && module.type.isWeapon) {
                performAndAddStep(
                    when (group) {
                        is MultiModuleSlot -> grouping.addSlotAction(group, target)
                        is SingleModuleSlot -> grouping.assembleGroupAction(MultiModuleSlot(fit, slotType, listOf(group.slotIndex, target)))
                    }
                )
            }
        }
    }

    /**
     * For a multi-slot group the last slot is emptied. A group of two is disbanded because one
     * module would be left; a larger group only shrinks, so [1, 2, 4] becomes [1, 2].
     */
    fun removeOne(group: ModuleSlotGroup) {
        if (group is MultiModuleSlot) {
            val slotIndex = group.slotIndices.last()
            undoRedoQueue.performAndAppendComposite {
                performAndAddStep(clearSlotsAction(fit, slotType, listOf(slotIndex)))
                performAndAddStep(
                    if (group.slotCount > 2) grouping.removeSlotAction(group, slotIndex)
                    else grouping.disbandGroupAction(group)
                )
            }
        } else {
            // A single slot instead empties a single slot holding the same type, as chosen by
            // removeSameItemTargetIndex. With none, nothing happens.
            val target = removeSameItemTargetIndex(singleSlots(), group.firstSlotIndex) { a, b -> a.type == b.type } ?: return
            perform(clearSlotsAction(fit, slotType, listOf(target)))
        }
    }

    fun setState(group: ModuleSlotGroup, newState: Module.State) = perform(moduleStateChangeAction(group, newState))

    /**
     * The flag is read from the group's representative module, and every module in the group gets
     * the opposite value; an empty group does nothing.
     */
    fun toggleEnabled(group: ModuleSlotGroup) {
        val enabled = group.repModule?.enabled ?: return
        // Kept as a lambda so perform and revert look up the modules in the slots when they run,
        // not when the action is built.
        val modules = { group.slotIndices.mapNotNull { fit.modules.inSlot(slotType, it) } }
        perform(
            fitEditingAction(
                perform = { modules().forEach { it.setEnabled(!enabled) } },
                revert = { modules().forEach { it.setEnabled(enabled) } }
            )
        )
    }

    /**
     * The slot a single slot's module can move to: the neighbouring one, if it is single too.
     */
    fun moveTarget(group: ModuleSlotGroup, delta: Int): Int? {
        // Only single slots can move; groups never do.
        if (group !is SingleModuleSlot) return null
        val target = group.slotIndex + delta
        // The neighbour must be inside the rack and belong to a single-slot group. Slot 0 with
        // delta -1 gives -1, so the result is null.
        return target.takeIf { (it in 0 until fit.rackSlotCount(slotType)) && (groups.find { g -> it in g.slotIndices } is SingleModuleSlot) }
    }

    fun move(group: ModuleSlotGroup, delta: Int) {
        val target = moveTarget(group, delta) ?: return
        perform(moveSlotAction(fit, slotType, group.firstSlotIndex, target))
        // Marks the destination so that its ModuleSlotRow selects its own row on the next
        // composition, keeping the selection on the moved module.
        selectionModel.slotToSelect = slotType to target
    }

    fun setCharge(group: ModuleSlotGroup, chargeType: ChargeType?) {
        val module = group.repModule ?: return
        // A charge the module cannot load is ignored.
        if ((chargeType != null) && !module.type.canLoad(chargeType)) return
        // Choosing the charge already loaded queues no action, so no empty undo step is added.
        if (module.loadedCharge?.type != chargeType)
            perform(setChargeAction(fit, slotType, group.slotIndices, chargeType))
    }

}

@Composable
private fun rememberModuleAutoSuggest(fit: Fit, slotType: ModuleSlotType): AutoSuggest<ModuleType> {
    val shipType = fit.ship.type
    val rules = IxlavikContext.tournaments.activeRules
    // Rebuilt only when the ship type, slot type or rules change. The list keeps modules for this
    // rack that fit the ship. A module is dropped only when rules exist and say it is illegal, so
    // with no rules all of them stay.
    return remember(shipType, slotType, rules) {
        IxlavikContext.autoSuggest.moduleNameSuggest(
            IxlavikContext.eveData.moduleTypes.filter {
                (it.slotType == slotType) && it.canFitShipType(shipType) && (rules?.isModuleLegal(it, shipType) != false)
            }
        )
    }
}

/**
 * Whether the module in each slot of the rack is legal by the active tournament's rules, which judge
 * the fit's modules together, rack after rack; all are with no active tournament.
 */
private fun rackLegality(fit: Fit, rackIndex: Int): (Int) -> Boolean {
    // With no active tournament every slot counts as legal.
    val rules = IxlavikContext.tournaments.activeRules ?: return { true }
    // All racks flattened in MODULE_RACK_ORDER, empty slots included, so a slot's flat index is
    // its rack's start plus its slot index.
    val slots = MODULE_RACK_ORDER.flatMap { slotType -> List(fit.rackSlotCount(slotType)) { fit.modules.inSlot(slotType, it) } }
    val fitted = slots.indices.filter { slots[it] != null }
    // The rules judge only the fitted modules, as one compacted list across all racks.
    val legality = rules.fitModulesLegality(fitted.map { slots[it]!!.type }, fit.ship.type)
    val rackStartIndex = MODULE_RACK_ORDER.take(rackIndex).sumOf(fit::rackSlotCount)
    // Maps each flat slot index to its position in the compacted list, plus the offset of this
    // rack's first slot. If the high rack has 3 slots with modules in 0 and 2, the map has {0→0,
    // 2→1}, and the medium rack starts at 3.
    return RackLegality(fitted.withIndex().associate { (compacted, index) -> index to compacted }, rackStartIndex, legality)
}

/**
 * The rows of one rack: its title, and a row per slot or group of slots, followed by a row for the
 * charge of modules that load charges. Returns the number of rows.
 */
@Composable
fun GridScope.ModuleRackSection(firstRowIndex: Int, isFirst: Boolean, fit: Fit, rackIndex: Int): Int {
    val slotType = MODULE_RACK_ORDER[rackIndex]
    val groupsState = LocalFitEditorUndoRedoContext.current.moduleSlotGroupsState
    val slotCount = fit.rackSlotCount(slotType)
    // A rack without slots contributes no rows at all, not even a title.
    if (slotCount == 0)
        return 0
    val groups = groupsState[rackIndex]
    // When the groups no longer cover the rack, for example after its slot count changed,
    // regrouping is launched. This composition still draws the old groups until the new state
    // arrives.
    if (groups.sumOf { it.slotCount } != slotCount) {
        LaunchedEffect(slotCount) {
            groupsState[rackIndex] = moduleGrouping(fit, slotType, groupsState.groupWeapons)
        }
    }

    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    val selectionModel = LocalSlotSelectionModel.current
    // Kept across compositions so the row lambdas use the same RackActions for the same fit, rack
    // and context.
    val actions = remember(fit, rackIndex, undoRedoQueue, groupsState, selectionModel) {
        RackActions(fit, rackIndex, slotType, undoRedoQueue, groupsState, selectionModel)
    }

    var rowIndex = firstRowIndex
    val slots = fit.fitting.slots[slotType]
    SectionTitleRow(
        rowIndex = rowIndex++,
        isFirst = isFirst,
        title = buildAnnotatedString {
            append("${slotType.displayName} Slots")
            append("  ")
            withStyle(IxlavikTheme.textStyles.fitEditorSectionTitleExtraInfo) {
                // Used slots as an integer, then the ship's total.
                append("${slots.used.toInt()}/${slots.total}")
            }
        },
        extraContent = if (rackIndex != 0) null else {
            {
                IconToggleButton(
                    checked = groupsState.groupWeapons,
                    onCheckedChange = { groupsState.groupWeapons = it },
                    modifier = Modifier
                        .padding(start = IxlavikTheme.spacing.small)
                        .size(IxlavikTheme.sizes.eveTypeIconSmall)
                        .tooltip("Group weapons")
                ) {
                    Icons.Grouped(groupsState.groupWeapons, Modifier.size(IxlavikTheme.sizes.eveTypeIconSmall))
                }
            }
        }
    )

    // Computed once per composition for the whole rack, and shared by its rows.
    val isLegal = rackLegality(fit, rackIndex)
    for (group in groups) {
        CompositionLocalProvider(LocalRowIndex provides rowIndex) {
            // A group counts as legal only if every slot it covers is legal. The row index is
            // passed too, so a pending selection can target this row.
            ModuleSlotRow(group, actions, rowIndex, group.slotIndices.all(isLegal))
        }
        rowIndex++
        val module = group.repModule
        // The charge row follows its module row and is drawn only when the group has a charge slot
        // and a module.
        if (group.hasChargeSlot() && (module != null)) {
            CompositionLocalProvider(LocalRowIndex provides rowIndex++) {
                ChargeSlotRow(group, module, actions)
            }
        }
    }
    return rowIndex - firstRowIndex
}

@Composable
private fun GridScope.ModuleSlotRow(group: ModuleSlotGroup, actions: RackActions, rowIndex: Int, legal: Boolean) {
    val fit = actions.fit
    val slotType = actions.slotType
    val module = group.repModule

    val selectionModel = LocalSlotSelectionModel.current
    val slotToSelect = selectionModel.slotToSelect
    // A move just landed here. The row selects itself once, then clears the request so it does not
    // fire again.
    if (slotToSelect == (slotType to group.firstSlotIndex)) {
        LaunchedEffect(slotToSelect, rowIndex) {
            selectionModel.selectIndex(rowIndex)
            selectionModel.slotToSelect = null
        }
    }

    val clipboardManager = LocalClipboardManager.current
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    val showMutationDialog = LocalShowMutationDialog.current
    val paste = SlotContextAction.pasteFromClipboard(clipboardManager, ::moduleTypeFromClipboardText) {
        actions.fitModule(group, it)
    }
    // An empty slot offers only paste.
    val contextActions = if (module == null) listOf(paste) else {
        val type = module.type
        // The mutated type chosen in the dialog is fitted into every slot of the group.
        val openMutationDialog = {
            showMutationDialog(MutationDialogTarget(type, group.slotCount, module) { actions.fitModule(group, it as ModuleType) })
        }
        listOfNotNull(
            SlotContextAction.clear { actions.clear(group) },
            SlotContextAction.addOneItem(addOne = { actions.addAnother(group) }),
            SlotContextAction.removeOneItem(removeOne = { actions.removeOne(group) }, showInContextMenu = group is MultiModuleSlot),
            SlotContextAction.toggleEnabledState { actions.toggleEnabled(group) },
            SlotContextAction.togglePrimaryState { actions.setState(group, module.primaryToggledState()) },
            SlotContextAction.toggleOnlineState { actions.setState(group, module.onlineToggledState()) },
            SlotContextAction.toggleOverloadState { actions.setState(group, module.overloadToggledState()) },
            SlotContextAction.moveSlotUp(actions.moveTarget(group, -1) != null) { actions.move(group, -1) },
            SlotContextAction.moveSlotDown(actions.moveTarget(group, 1) != null) { actions.move(group, 1) },
            SlotContextAction.cutToClipboard(clipboardManager, { actions.clear(group) }) { type.name },
            SlotContextAction.copyToClipboard(clipboardManager) { type.name },
            paste,
            SlotContextAction.addToCargo(undoRedoQueue, fit, type, group.slotCount),
            SlotContextAction.mutate(type, openMutationDialog),
            SlotContextAction.editMutation(type, openMutationDialog),
            SlotContextAction.revertToBase(type) { actions.fitModule(group, type.mutation!!.baseType as ModuleType) },
        )
    }

    val rules = IxlavikContext.tournaments.activeRules
    // No carousel is built for an empty slot.
    val carousel = module?.let { rememberModuleCarousel(it.type, fit.ship.type, rules) }
    val autoSuggest = rememberModuleAutoSuggest(fit, slotType)
    SlotRow(
        modifier = if ((module != null) && !module.enabled) Modifier.alpha(0.5f) else Modifier,
        keyShortcuts = if ((module == null) || (carousel == null)) Modifier else
            Modifier.carouselShortcuts(carousel, module.type) { actions.fitModule(group, it) },
        contextActions = contextActions,
        editContent = itemTypeSelectorContent(autoSuggest, "${slotType.displayName} slot module") { actions.fitModule(group, it) }
    ) {
        // Without a carousel the row shows empty-slot content even when a module is fitted.
        if ((module == null) || (carousel == null))
            EmptySlotContent("Empty ${slotType.displayName} Slot")
        else {
            cell(GridCols.STATE_ICON) {
                Icons.ModuleState(
                    module.state,
                    Modifier.clickable { actions.setState(group, module.primaryToggledState()) }
                )
            }
            TypeIconCell(module)
            cell(GridCols.NAME) {
                CarouselSlotContent(carousel, module.type) { type ->
                    val name = if (group is MultiModuleSlot) "${group.slotCount}x ${type.name}" else type.name
                    // An illegal module's name is drawn in the theme's error color.
                    TextAndTooltipCell(TextAndTooltip(name, if (legal) Color.Unspecified else IxlavikTheme.colors.base.error))
                }
            }
            cell(GridCols.POWER) {
                // Power and CPU cover the whole group, so three modules needing 10.5 show 31.5.
                module.powerNeed?.let { TextAndTooltipCell((it.value * group.slotCount).asFittingResource(), "Powergrid") }
            }
            cell(GridCols.CPU) {
                module.cpuNeed?.let { TextAndTooltipCell((it.value * group.slotCount).asFittingResource(), "CPU") }
            }
            cell(GridCols.RANGE) {
                // Shows optimal alone, or "optimal + falloff" when the module has falloff.
                module.optimalRange?.let { optimal ->
                    val falloff = module.falloffRange?.value
                    TextAndTooltipCell(
                        text = optimal.value.asDistance() + (falloff?.let { " + ${it.asDistance()}" } ?: ""),
                        tooltipText = if (falloff == null) "Optimal range" else "Optimal range + falloff"
                    )
                }
            }
            cell(GridCols.EFFECT) {
                TextAndTooltipCell(displayedModuleEffect(fit, module, group.slotCount))
            }
        }
    }
}

@Composable
private fun GridScope.ChargeSlotRow(group: ModuleSlotGroup, module: Module, actions: RackActions) {
    val fit = actions.fit
    val charge = module.loadedCharge
    val rules = IxlavikContext.tournaments.activeRules
    val carousel = rememberChargeCarousel(module.type, rules)
    val clipboardManager = LocalClipboardManager.current
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    val paste = SlotContextAction.pasteFromClipboard(clipboardManager, ::chargeTypeFromClipboardText) {
        actions.setCharge(group, it)
    }
    val contextActions = if (charge == null) listOf(paste) else listOf(
        SlotContextAction.clear { actions.setCharge(group, null) },
        SlotContextAction.cutToClipboard(clipboardManager, { actions.setCharge(group, null) }) { charge.type.name },
        SlotContextAction.copyToClipboard(clipboardManager) { charge.type.name },
        paste,
        SlotContextAction.addToCargo(undoRedoQueue, fit, charge.type),
    )
    // Suggestions follow the carousel's order, and an empty query lists every carousel charge.
    val autoSuggest = remember(carousel) {
        carousel.items.autoSuggest(1, ChargeType::name, compareBy { carousel.items.indexOf(it) })
            .onEmptyQueryReturn { carousel.items }
    }
    SlotRow(
        keyShortcuts = if (charge == null) Modifier else
            Modifier.carouselShortcuts(carousel, charge.type) { actions.setCharge(group, it) },
        contextActions = contextActions,
        editContent = itemTypeSelectorContent(autoSuggest, "Charge") { actions.setCharge(group, it) }
    ) {
        // The state cell is left empty so the charge name lines up with module names.
        emptyCell(GridCols.STATE_ICON)
        TypeIconCell(charge?.type)
        cell(GridCols.NAME, colSpan = GridCols.EFFECT - GridCols.NAME) {
            // The charge name is indented under its module.
            val modifier = Modifier.padding(start = IxlavikTheme.spacing.larger)
            if (charge == null)
                TextAndTooltipCell("No charge", modifier = modifier.alpha(0.6f))
            else
                CarouselSlotContent(carousel, charge.type, modifier) { TextAndTooltipCell(it.name) }
        }
        cell(GridCols.EFFECT) {
            if (charge != null)
                TextAndTooltipCell(displayedChargeEffect(fit, charge))
        }
    }
}

fun Double.asFittingResource(): String = toDecimalWithSignificantDigitsAtMost(3)
