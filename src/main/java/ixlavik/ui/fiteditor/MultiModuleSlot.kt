/*
 * A group of several slots of one type. Its indices are kept sorted, so the first one is the
 * lowest and equality does not depend on the order they were given in.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Stable

import eve.data.ModuleSlotType

import ixlavik.fitting.Fit

@Stable
class MultiModuleSlot(
    fit: Fit,
    override val slotType: ModuleSlotType,
    slotIndices: Collection<Int>
) : ModuleSlotGroup(fit) {
    override val slotIndices = slotIndices.sorted()

    private val slotIndexCollection = slotIndices

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so no other subclass is ever equal.
        if (other?.javaClass != javaClass) return false

        other as MultiModuleSlot
        if (this.fit != other.fit) return false
        if (this.slotIndices != other.slotIndices) return false
        if (this.slotType != other.slotType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = fit.hashCode()
        result = 31 * result + slotType.hashCode()
        result = 31 * result + slotIndices.hashCode()
        return result
    }

    override val firstSlotIndex get() = slotIndices.first()
    /**
     * Equals slotIndices.size, since sorting keeps every element, duplicates included.
     */
    override val slotCount get() = slotIndexCollection.size
}
