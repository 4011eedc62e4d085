/*
 * A group of module slots of one type on a fit, represented by the module in its first slot.
 * Charge support and the display text come from that module, and each subclass must define its own
 * equality.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Stable

import eve.data.ModuleSlotType

import ixlavik.fitting.Fit
import ixlavik.fitting.Module

@Stable
sealed class ModuleSlotGroup(val fit: Fit) {
    abstract val slotType: ModuleSlotType
    abstract val slotIndices: List<Int>
    abstract val firstSlotIndex: Int
    /**
     * This is a getter, so each read looks the module up again and follows changes to the fit.
     */
    val repModule: Module? get() = fit.modules.inSlot(slotType, firstSlotIndex)
    abstract val slotCount: Int

    fun hasChargeSlot(): Boolean {
        return repModule?.type?.canLoadCharges() ?: false
    }

    override fun toString(): String {
        val builder = StringBuilder()
        // Only multi-slot groups get a count prefix. A three-slot group reads like "3x<module> [0,
        // 1, 2]".
        if (this is MultiModuleSlot) {
            builder.append("${slotCount}x")
        }
        builder.append(repModule?.toString() ?: "Empty")
        builder.append(" ${slotIndices}")
        return builder.toString()
    }

    abstract override fun equals(other: Any?): Boolean
    abstract override fun hashCode(): Int
}
