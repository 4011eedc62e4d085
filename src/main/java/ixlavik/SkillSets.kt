package ixlavik

import androidx.compose.runtime.Stable
import androidx.compose.runtime.toMutableStateList
import eve.data.SkillType
import ixlavik.fitting.FittingEngine
import ixlavik.fitting.SkillSet
import ixlavik.storage.FittingRepository
import ixlavik.storage.StoredSkillSet

/**
 * A skill set, as the rest of the program refers to it.
 */
@Stable
interface SkillSetHandle {
    val skillSetId: Int
    val name: String
    val isDeleted: Boolean
    fun levelOfSkill(skillType: SkillType): Int
}

/**
 * The skill sets that come with the program; their ids are negative, apart from the user's.
 */
object BuiltInSkillSets {
    /**
     * Every skill of a built-in set is at the same level.
     */
    private class BuiltInSkillSetHandle(
        override val skillSetId: Int,
        override val name: String,
        private val level: Int,
    ) : SkillSetHandle {
        override val isDeleted get() = false
        override fun levelOfSkill(skillType: SkillType) = level
        override fun toString() = name
    }

    /**
     * Built-in ids are negative.
     */
    val allLevel5: SkillSetHandle = BuiltInSkillSetHandle(-1, "All Level 5", 5)
    val allLevel0: SkillSetHandle = BuiltInSkillSetHandle(-2, "All Level 0", 0)

    val default = allLevel5

    val handles: List<SkillSetHandle> = listOf(allLevel5, allLevel0)
}

/**
 * The built-in and the user's skill sets, and their skill sets in the fitting engine.
 */
class SkillSetsContext(
    private val repo: FittingRepository,
    private val fittingEngine: FittingEngine,
) {
    private val userHandles = repo.skillSets.map { UserSkillSetHandle(it) }.toMutableStateList()

    private val engineSkillSetByBuiltInHandle = mutableMapOf<SkillSetHandle, SkillSet>()

    val builtInHandles: List<SkillSetHandle> get() = BuiltInSkillSets.handles

    val userSkillSetHandles: List<SkillSetHandle> get() = userHandles

    /**
     * Built-ins are searched first.
     */
    fun handleByIdOrNull(id: Int): SkillSetHandle? =
        BuiltInSkillSets.handles.find { it.skillSetId == id } ?: userHandles.find { it.skillSetId == id }

    /**
     * The skill set used by fits that have none of their own.
     */
    val defaultSkillSetHandle: SkillSetHandle
        get() = handleByIdOrNull(IxlavikContext.settings.defaultSkillSetId) ?: BuiltInSkillSets.default

    /**
     * The engine's skill set of the given handle, or of the default skill set for null.
     */
    suspend fun engineSkillSetOf(handle: SkillSetHandle?): SkillSet {
        val skillSetHandle = handle ?: defaultSkillSetHandle
        // A user skill set keeps its engine skill set on its handle. Built-ins keep theirs in the
        // map below. Each is made once, on first use.
        if (skillSetHandle is UserSkillSetHandle) {
            return skillSetHandle.engineSkillSet ?: newEngineSkillSet(skillSetHandle).also { skillSetHandle.engineSkillSet = it }
        }
        return engineSkillSetByBuiltInHandle[skillSetHandle]
            ?: newEngineSkillSet(skillSetHandle).also { engineSkillSetByBuiltInHandle[skillSetHandle] = it }
    }

    private suspend fun newEngineSkillSet(handle: SkillSetHandle): SkillSet =
        fittingEngine.modify { newSkillSet(handle::levelOfSkill) }

    suspend fun add(name: String, levelBySkillId: Map<Int, Int>): SkillSetHandle {
        val storedSkillSet = StoredSkillSet(id = null, name = name, levelBySkillId = levelBySkillId)
        repo.addSkillSet(storedSkillSet)
        return UserSkillSetHandle(storedSkillSet).also { userHandles.add(it) }
    }

    suspend fun setName(handle: SkillSetHandle, name: String) {
        // Only user skill sets can be renamed; a built-in handle throws ClassCastException here.
        handle as UserSkillSetHandle
        val current = handle.requireStoredSkillSet()
        val updated = current.copy(name = name)
        // The repository is updated before the handle, so a failing write leaves the handle as it
        // was.
        repo.updateSkillSet(current, updated)
        handle.storedSkillSet = updated
    }

    suspend fun setLevels(handle: SkillSetHandle, levelBySkillId: Map<Int, Int>) {
        handle as UserSkillSetHandle
        val current = handle.requireStoredSkillSet()
        val updated = current.copy(levelBySkillId = levelBySkillId)
        repo.updateSkillSet(current, updated)
        handle.storedSkillSet = updated
        // The engine's skill set is updated only if it was ever made; otherwise it is built from
        // the new levels when first needed.
        handle.engineSkillSet?.let { engineSkillSet ->
            val eveData = fittingEngine.eveData
            fittingEngine.modify {
                // Every skill type is set, and a skill missing from the map goes to level 0.
                engineSkillSet.setLevels(eveData.skillTypes.map { it to handle.levelOfSkill(it) })
            }
        }
    }

    /**
     * Makes the skill set the default one, which the fits with no skill set of their own then use.
     */
    suspend fun setDefault(handle: SkillSetHandle) {
        IxlavikContext.settings.defaultSkillSetId = handle.skillSetId
        val fits = IxlavikContext.fits
        // Fits with no skill set of their own are given null again, so they take the new default.
        fits.setSkillSet(fits.handles.filter { it.storedFit?.skillSetId == null }, null)
    }

    /**
     * Deletes the user's skill set; the fits that used it use the default skill set from then on.
     */
    suspend fun delete(handle: SkillSetHandle) {
        handle as UserSkillSetHandle
        // The default moves away first, so the fits reset next don't fall back to the skill set
        // being deleted.
        if (handle == defaultSkillSetHandle) setDefault(BuiltInSkillSets.default)
        val fits = IxlavikContext.fits
        // This reads skillSetId, so it must come before the stored skill set is cleared below.
        fits.setSkillSet(fits.handles.filter { it.storedFit?.skillSetId == handle.skillSetId }, null)
        repo.deleteSkillSet(handle.requireStoredSkillSet())
        handle.engineSkillSet?.let { fittingEngine.modify { it.remove() } }
        // From here on the handle reports isDeleted, and its data accessors throw.
        handle.storedSkillSet = null
        userHandles.remove(handle)
    }
}
