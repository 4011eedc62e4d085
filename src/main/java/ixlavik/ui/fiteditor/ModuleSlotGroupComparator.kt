/*
 * Orders slot groups by their first slot index, lowest first, ignoring slot type.
 */
package ixlavik.ui.fiteditor

import java.util.Comparator

class ModuleSlotGroupComparator : Comparator<ModuleSlotGroup> {
    override fun compare(a: ModuleSlotGroup, b: ModuleSlotGroup): Int {
        return compareValues(a.slotIndices.first(), b.slotIndices.first())
    }
}
