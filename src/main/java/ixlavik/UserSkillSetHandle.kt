/*
 * Adapts a stored skill set to SkillSetHandle, reading id, name and skill levels from it while it
 * exists. Setting storedSkillSet to null marks the handle deleted, after which those reads throw.
 * A skill missing from the stored levels counts as level 0.
 */
package ixlavik

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.structuralEqualityPolicy
import eve.data.SkillType
import ixlavik.fitting.SkillSet
import ixlavik.storage.StoredSkillSet

internal class UserSkillSetHandle(
    storedSkillSet: StoredSkillSet,
) : SkillSetHandle {
    var storedSkillSet: StoredSkillSet? by mutableStateOf(storedSkillSet)
    var engineSkillSet: SkillSet? = null

    /**
     * Derived, so readers recompose only when deletion status flips, not on every replacement of
     * the stored skill set.
     */
    override val isDeleted: Boolean by derivedStateOf(structuralEqualityPolicy()) { storedSkillSet == null }

    fun requireStoredSkillSet(): StoredSkillSet =
        storedSkillSet ?: error("Skill set has been deleted")

    override val skillSetId: Int
        get() = requireStoredSkillSet().id!!

    override val name: String get() = requireStoredSkillSet().name

    override fun levelOfSkill(skillType: SkillType): Int =
        requireStoredSkillSet().levelBySkillId[skillType.itemId] ?: 0

    override fun toString() =
        storedSkillSet?.name ?: "Deleted skill set"
}
