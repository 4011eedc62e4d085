package ixlavik.ui.fiteditor

import androidx.compose.runtime.Stable
import eve.data.ModuleSlotType
import eve.data.ModuleType
import ixlavik.fitting.Fit
import ixlavik.utils.UndoRedoAction

/**
 * The racks in the order the editor shows them; a rack's index in this list is its rack index.
 */
val MODULE_RACK_ORDER = listOf(ModuleSlotType.HIGH, ModuleSlotType.MEDIUM, ModuleSlotType.LOW, ModuleSlotType.RIG)

/**
 * One rack row for one slot; equality covers fit, rack and index, so rows rebuilt for the same
 * slot compare equal to the old ones.
 */
@Stable
class SingleModuleSlot(
    fit: Fit,
    override val slotType: ModuleSlotType,
    val slotIndex: Int
) : ModuleSlotGroup(fit) {

    override val slotIndices get() = listOf(slotIndex)
    override val firstSlotIndex get() = slotIndex
    override val slotCount get() = 1

    override fun equals(other: Any?) = (other is SingleModuleSlot) &&
            (fit == other.fit) && (slotType == other.slotType) && (slotIndex == other.slotIndex)

    // Combines the same three fields as equals, so equal slots hash alike.
    override fun hashCode() = (fit.hashCode() * 31 + slotType.hashCode()) * 31 + slotIndex
}

/**
 * The number of slots of the rack: those of the ship, or more if modules sit beyond them.
 */
fun Fit.rackSlotCount(slotType: ModuleSlotType): Int =
    maxOf(fitting.slots[slotType].total, modules.inRack(slotType).indexOfLast { it != null } + 1)

/**
 * A weapon is anything fitted as a turret or launcher, by its effects.
 */
val ModuleType.isWeapon: Boolean
    get() = hasEffect("turretFitted") || hasEffect("launcherFitted")

/**
 * The rows of a rack: one per slot, except that when [groupWeapons], the slots holding the same
 * weapon with the same charge make one group.
 */
fun moduleGrouping(fit: Fit, slotType: ModuleSlotType, groupWeapons: Boolean): List<ModuleSlotGroup> {
    // With 3 ship slots and a module at index 4, the rack gets 5 rows; an empty rack gives -1 + 1
    // = 0, so the ship's count is used.
    val slotIndices = 0 until fit.rackSlotCount(slotType)
    if (!groupWeapons)
        // Without grouping, every slot is its own row, empty ones included.
        return slotIndices.map { SingleModuleSlot(fit, slotType, it) }

    // Only occupied weapon slots are grouped, keyed by weapon type and charge type, so the same
    // weapon with another charge or none forms a separate group; a kind found in only one slot
    // stays a single row.
    val weaponSlotsByKind = slotIndices
        .mapNotNull { index -> fit.modules.inSlot(slotType, index)?.let { index to it } }
        .filter { (_, module) -> module.type.isWeapon }
        .groupBy({ (_, module) -> module.type to module.loadedCharge?.type }, { (index, _) -> index })
        .values
        .filter { it.size > 1 }
    // Every slot not in a group, empty ones included, stays a single row.
    val groupedSlots = weaponSlotsByKind.flatten().toSet()
    // Groups and single slots are built apart, so the combined list is sorted once to give the
    // rows their order.
    return (weaponSlotsByKind.map { MultiModuleSlot(fit, slotType, it) } +
            slotIndices.filter { it !in groupedSlots }.map { SingleModuleSlot(fit, slotType, it) })
        .sortedWith(ModuleSlotGroupComparator())
}

/**
 * The groups with [group] in place of the single slots it is made of.
 */
fun assembleGroup(groups: List<ModuleSlotGroup>, group: MultiModuleSlot): List<ModuleSlotGroup> =
    (groups.filter { it.slotIndices.none(group.slotIndices::contains) } + group).sortedWith(ModuleSlotGroupComparator())

/**
 * The groups with [group] split into single slots.
 */
fun disbandGroup(
    fit: Fit,
    slotType: ModuleSlotType,
    groups: List<ModuleSlotGroup>,
    group: MultiModuleSlot
): List<ModuleSlotGroup> =
    (groups.filter { it != group } + group.slotIndices.map { SingleModuleSlot(fit, slotType, it) })
        .sortedWith(ModuleSlotGroupComparator())

/**
 * The groups with the single slot [slotIndex] joined to [group]; also returns the new group.
 */
fun addSlot(
    fit: Fit,
    slotType: ModuleSlotType,
    groups: List<ModuleSlotGroup>,
    group: MultiModuleSlot,
    slotIndex: Int
): Pair<List<ModuleSlotGroup>, MultiModuleSlot> {
    val updatedGroup = MultiModuleSlot(fit, slotType, group.slotIndices + slotIndex)
    // Dropping every row that holds slotIndex removes its single-slot row before the grown group
    // is added.
    val updatedGroups = groups.filter { (it != group) && (slotIndex !in it.slotIndices) } + updatedGroup
    return updatedGroups.sortedWith(ModuleSlotGroupComparator()) to updatedGroup
}

/**
 * The groups with [slotIndex] taken out of [group] as a single slot; also returns the new group.
 */
fun removeSlot(
    fit: Fit,
    slotType: ModuleSlotType,
    groups: List<ModuleSlotGroup>,
    group: MultiModuleSlot,
    slotIndex: Int
): Pair<List<ModuleSlotGroup>, MultiModuleSlot> {
    val updatedGroup = MultiModuleSlot(fit, slotType, group.slotIndices - slotIndex)
    // The removed slot returns as its own row; the group keeps the remaining slots.
    val updatedGroups = groups.filter { it != group } + updatedGroup + SingleModuleSlot(fit, slotType, slotIndex)
    return updatedGroups.sortedWith(ModuleSlotGroupComparator()) to updatedGroup
}

/**
 * The undoable changes of the groups of one rack.
 */
abstract class RackSlotGroupingActions {

    abstract fun assembleGroupAction(group: MultiModuleSlot): UndoRedoAction<FitEditorUndoRedoContext>

    abstract fun disbandGroupAction(group: MultiModuleSlot): UndoRedoAction<FitEditorUndoRedoContext>

    abstract fun addSlotAction(group: MultiModuleSlot, slotIndex: Int): UndoRedoAction<FitEditorUndoRedoContext>

    abstract fun removeSlotAction(group: MultiModuleSlot, slotIndex: Int): UndoRedoAction<FitEditorUndoRedoContext>

}
