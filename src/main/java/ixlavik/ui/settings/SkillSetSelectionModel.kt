/*
 * Maps flat list indexes to skill set handles and back, and keeps the selection sensible when the
 * character or custom list is replaced. Growing a section selects its new last item. Removing the
 * selected last item moves the selection to a neighbor.
 */
package ixlavik.ui.settings

import compose.widgets.SingleItemSelectionModel
import ixlavik.SkillSetHandle

/**
 * Selection over three sections of skill sets (built-in, character, custom); index 0 and the index right before
 * the character and custom sections are section headers.
 */
internal class SkillSetSelectionModel(builtInSkillSets: List<SkillSetHandle>, characterSkillSets: List<SkillSetHandle>, customSkillSets: List<SkillSetHandle>): SingleItemSelectionModel(null) {
    private val builtInSkillSets: List<SkillSetHandle> = builtInSkillSets
    var characterSkillSets: List<SkillSetHandle> = characterSkillSets
        set(updated) {
            updateSection(field, updated, selected) {
                field = updated
            }
        }
    var customSkillSets: List<SkillSetHandle> = customSkillSets
        set(updated) {
            updateSection(field, updated, selected) {
                field = updated
            }
        }

    /**
     * With 3 built-in, 2 character and 2 custom sets, the headers sit at 0, 4 and 7 and the items
     * at 1–3, 5–6 and 8–9, so this returns 9, the last custom item.
     */
    override fun getMaxSelectableIndex(): Int = 1 + builtInSkillSets.size + 1 + characterSkillSets.size + customSkillSets.size

    override fun isSelectable(index: Int) =
        index != 0 && index != 1 + builtInSkillSets.size && index != 1 + builtInSkillSets.size + 1 + characterSkillSets.size

    /**
     * The caller reads selected before setField runs, so it resolves against the old layout. The
     * select call comes only after setField, because select looks handles up in the new lists and
     * throws if one is missing.
     */
    private fun updateSection(current: List<SkillSetHandle>, updated: List<SkillSetHandle>, selected: SkillSetHandle?, setField: () -> Unit) {
        var updateToSkillSet: SkillSetHandle?
        if (updated.size > current.size) {
            updateToSkillSet = updated.last()
        }
        else if (updated.size < current.size && selected == current.last()) {
            if (updated.isNotEmpty()) {
                updateToSkillSet = updated.lastOrNull()
            }
            else {
                // An emptied custom section falls back to the last character set, and an emptied
                // character section falls back to the first custom set. Either one uses the last
                // built-in set when the neighbor is empty.
                updateToSkillSet = if (current == customSkillSets) {
                    characterSkillSets.lastOrNull() ?: builtInSkillSets.last()
                } else {
                    customSkillSets.firstOrNull() ?: builtInSkillSets.last()
                }
            }
        }
        else {
            updateToSkillSet = null
        }

        setField()
        if (updateToSkillSet != null) {
            select(updateToSkillSet)
        }
    }

    /**
     * Subtracts each section's header and items in turn. Header rows, index 0 and indexes past the
     * end yield null.
     */
    val selected: SkillSetHandle?
        get() {
            val selectedIndex = selectedIndex ?: return null
            if (selectedIndex < 1) return null

            val selectedBuiltInSkill = selectedIndex - 1
            if (selectedBuiltInSkill < builtInSkillSets.size) return builtInSkillSets[selectedBuiltInSkill]
            if (selectedIndex == 1 + builtInSkillSets.size) return null

            val selectedCharacterSkill = selectedIndex - 1 - builtInSkillSets.size - 1
            if (selectedCharacterSkill < characterSkillSets.size) return characterSkillSets[selectedCharacterSkill]
            if (selectedIndex == 1 + builtInSkillSets.size + 1 + characterSkillSets.size) return null

            val selectedCustomSkill = selectedIndex - 1 - builtInSkillSets.size - 1 - characterSkillSets.size - 1
            if (selectedCustomSkill < customSkillSets.size) return customSkillSets[selectedCustomSkill]
            return null
        }

    /**
     * Searches the sections in order, so a handle present in several lists selects its first
     * match.
     */
    fun select(skillSet: SkillSetHandle) {
        var index = builtInSkillSets.indexOf(skillSet)
        if (index != -1) {
            selectIndex(1 + index)
            return
        }

        index = characterSkillSets.indexOf(skillSet)
        if (index != -1) {
            selectIndex(1 + builtInSkillSets.size + 1 + index)
            return
        }

        index = customSkillSets.indexOf(skillSet)
        if (index != -1) {
            selectIndex(1 + builtInSkillSets.size + 1 + characterSkillSets.size + 1 + index)
            return
        }

        throw IllegalArgumentException("Unknown skill set handle: $skillSet")
    }
}
