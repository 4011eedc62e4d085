/*
 * Keeps the user's fits and skill sets in one StoredCollection and mirrors them in two in-memory
 * lists. repoItemSerializer maps the repository format version to the fit and skill set format
 * versions, and writes each item with a leading type id. FittingRepository splits the loaded items
 * by kind and sorts each by id. On each change it updates the collection first and then the
 * matching list, all under one mutex.
 */
package ixlavik.storage

import java.io.DataInput
import java.io.DataOutput
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ixlavik.utils.StoredCollection

internal val repoItemSerializer = object : StoredCollection.Serializer<FitRepoItem> {

    private val FIT_TYPE_ID = 1
    private val SKILL_SET_TYPE_ID = 2

    // Repository formats 1 to 4 hold only fits; skill sets appear from format 5, and formats 5 and
    // 6 share skill set format 1.
    private val itemFormatVersionsByRepoFormatVersion: Map<Int, StoredItemFormatVersions> = mapOf(
        1 to StoredItemFormatVersions(fits = 1, skillSets = null),
        2 to StoredItemFormatVersions(fits = 2, skillSets = null),
        3 to StoredItemFormatVersions(fits = 3, skillSets = null),
        4 to StoredItemFormatVersions(fits = 4, skillSets = null),
        5 to StoredItemFormatVersions(fits = 5, skillSets = 1),
        6 to StoredItemFormatVersions(fits = 6, skillSets = 1))

    // Equals the newest key in the table above.
    override val itemFormatVersion: Int = 6

    override fun readItem(input: DataInput, formatVersion: Int): FitRepoItem {
        // A version with no entry, such as 0 or 7, is reported as a corrupt repository.
        val itemFormatVersions = itemFormatVersionsByRepoFormatVersion[formatVersion]
            ?: throw CorruptFitRepository("Bad format version: $formatVersion")

        if (itemFormatVersions.skillSets == null) {
            // Formats without skill sets contain only fits, with no item type id.
            return FitRepoItem.Fit(StoredFit.Serializer.readItem(input, itemFormatVersions.fits))
        }

        // In formats with skill sets, each item starts with an int saying whether a fit or a skill
        // set follows.
        val itemTypeId = input.readInt()
        return when (itemTypeId) {
            FIT_TYPE_ID -> StoredFit.Serializer.readItem(input, itemFormatVersions.fits).asRepoItem()
            SKILL_SET_TYPE_ID -> StoredSkillSet.Serializer.readItem(input, itemFormatVersions.skillSets).asRepoItem()
            else -> throw CorruptFitRepository("Bad item type id: $itemTypeId")
        }
    }

    // Always writes the type id before the item, matching the layout read for formats with skill
    // sets.
    override fun writeItem(output: DataOutput, item: FitRepoItem) {
        when (item) {
            is FitRepoItem.Fit -> {
                output.writeInt(FIT_TYPE_ID)
                StoredFit.Serializer.writeItem(output, item.storedFit)
            }
            is FitRepoItem.SkillSet -> {
                output.writeInt(SKILL_SET_TYPE_ID)
                StoredSkillSet.Serializer.writeItem(output, item.storedSkillSet)
            }
        }
    }
}

internal fun StoredFit.asRepoItem() = FitRepoItem.Fit(this)

internal fun StoredSkillSet.asRepoItem() = FitRepoItem.SkillSet(this)

/**
 * The user's fits and skill sets, kept in one file; every change is written to the file at once.
 */
class FittingRepository internal constructor(
    private val storage: StoredCollection<FitRepoMetadata, FitRepoItem>
) {
    // Serializes changes so that the metadata read and update for new ids, and the collection and
    // list edits of one call, do not interleave with another call; the getters do not take it.
    private val mutex = Mutex()

    // Both lists are built once, at construction; the fit comparator needs every loaded fit to
    // have an id.
    private val storedFits = storage.items().mapNotNull { (it as? FitRepoItem.Fit)?.storedFit }
        .sortedWith(StoredFitIdComparator()).toMutableList()

    private val storedSkillSets = storage.items().mapNotNull { (it as? FitRepoItem.SkillSet)?.storedSkillSet }
        .sortedWith(StoredSkillSetIdComparator()).toMutableList()

    // Returns a copy, so callers cannot change the held list and later changes do not appear in
    // it.
    val fits: List<StoredFit> get() = storedFits.toList()

    val skillSets: List<StoredSkillSet> get() = storedSkillSets.toList()

    // Assigns the fit the next id
    suspend fun addFit(fit: StoredFit) = mutex.withLock {
        val metadata = storage.userMetadata
        // The new id is one past the stored maximum, e.g. maxFitId 7 gives id 8 and saves 8;
        // deletion never lowers it, so ids are not reused.
        fit.id = metadata.maxFitId + 1
        storage.setUserMetadata(metadata.copy(maxFitId = fit.id!!))
        storage.add(fit.asRepoItem())
        storedFits.add(fit)
    }

    // The collection entry for old is replaced by new, and new takes old's position in the list,
    // so old must be one of the held fits.
    suspend fun updateFit(old: StoredFit, new: StoredFit) = mutex.withLock {
        storage.remove(old.asRepoItem())
        storage.add(new.asRepoItem())
        storedFits[storedFits.indexOf(old)] = new
    }

    suspend fun deleteFits(fits: Collection<StoredFit>) = mutex.withLock {
        // All given fits are removed in one pass over the collection; the set also collapses
        // duplicates.
        val deleted = fits.map { it.asRepoItem() }.toSet()
        storage.removeMatching { it in deleted }
        storedFits.removeAll(fits.toSet())
    }

    // Assigns the skill set the next id
    suspend fun addSkillSet(skillSet: StoredSkillSet) = mutex.withLock {
        val metadata = storage.userMetadata
        // Same id scheme as for fits, counted separately in maxSkillSetId.
        skillSet.id = metadata.maxSkillSetId + 1
        storage.setUserMetadata(metadata.copy(maxSkillSetId = skillSet.id!!))
        storage.add(skillSet.asRepoItem())
        storedSkillSets.add(skillSet)
    }

    suspend fun updateSkillSet(old: StoredSkillSet, new: StoredSkillSet) = mutex.withLock {
        storage.remove(old.asRepoItem())
        storage.add(new.asRepoItem())
        storedSkillSets[storedSkillSets.indexOf(old)] = new
    }

    suspend fun deleteSkillSet(skillSet: StoredSkillSet) = mutex.withLock {
        storage.remove(skillSet.asRepoItem())
        storedSkillSets.remove(skillSet)
    }

    fun close() = storage.close()

    companion object {
        // The loader is the block passed to withContext, so the file is opened and read on the IO
        // dispatcher.
        suspend fun create(file: File): FittingRepository =
            withContext(Dispatchers.IO, FittingRepositoryLoader(file))
    }
}
