package ixlavik.tournaments

import java.io.DataInput
import java.io.DataOutput
import java.io.File
import ixlavik.utils.StoredCollection

/**
 * A tournament's compositions, stored in one file.
 */
class TournamentRepository private constructor(
    private val items: StoredCollection<TournamentRepoMetadata, TournamentRepoItem>
) {

    /**
     * Sorted by id, which is the order they were added in.
     */
    val compositions: List<StoredComposition>
        get() = items.items().map { (it as TournamentRepoItem.Composition).storedComp }.sortedBy { it.id }.toList()

    /**
     * Assigns the composition its id.
     */
    fun addComposition(composition: StoredComposition) {
        // New ids count up from the highest id ever assigned, which is kept in the metadata, so
        // ids of deleted compositions are not reused.
        val metadata = TournamentRepoMetadata(maxCompositionId = items.userMetadata.maxCompositionId + 1)
        // The id is set before adding, because writing an item without an id throws.
        composition.id = metadata.maxCompositionId
        items.setUserMetadata(metadata)
        items.add(composition.asRepoItem())
    }

    /**
     * Removes the entry with old's id, then adds new. new should carry the same id.
     */
    fun updateComposition(old: StoredComposition, new: StoredComposition) {
        removeComposition(old)
        items.add(new.asRepoItem())
    }

    fun deleteComposition(composition: StoredComposition) {
        removeComposition(composition)
    }

    private fun removeComposition(composition: StoredComposition) {
        // Removes at most one entry, the first whose id matches.
        items.removeMatching(maxRemoveCount = 1) {
            (it as TournamentRepoItem.Composition).storedComp.id == composition.id
        }
    }

    fun close() = items.close()

    companion object {

        /**
         * Opens the repository in [file], creating it if needed.
         */
        fun open(file: File): TournamentRepository {
            // Creates the tournaments directory so the file can be created inside it.
            file.parentFile?.mkdirs()
            return TournamentRepository(openCollection(file))
        }

        private fun openCollection(file: File) = StoredCollection(
            file,
            TournamentRepoMetadata.Serializer,
            { TournamentRepoMetadata(maxCompositionId = 0) },
            TournamentRepoMetadata.Serializer::upgrade,
            tournamentRepoItemSerializer,
        )

    }

}

/**
 * One repository entry.
 */
sealed interface TournamentRepoItem {
    data class Composition(val storedComp: StoredComposition) : TournamentRepoItem
}

internal data class TournamentRepoMetadata(val maxCompositionId: Int) {

    companion object Serializer : StoredCollection.Serializer<TournamentRepoMetadata> {
        /**
         * upgrade handles only version 0 and throws for any other.
         */
        override val itemFormatVersion = 1

        // Version 0 held no metadata, so nothing is read; upgrade computes it from the items
        override fun readItem(input: DataInput, formatVersion: Int) = TournamentRepoMetadata(if (formatVersion >= 1) input.readInt() else -1)

        override fun writeItem(output: DataOutput, item: TournamentRepoMetadata) {
            output.writeInt(item.maxCompositionId)
        }

        // Files from before the metadata had none: the max id is computed from the items
        fun upgrade(metadata: TournamentRepoMetadata, version: Int, items: Sequence<TournamentRepoItem>) = when (version) {
            // Every stored item has an id, since writing requires one. An empty file gives 0, so
            // the first new id is 1.
            0 -> TournamentRepoMetadata(items.maxOfOrNull { (it as TournamentRepoItem.Composition).storedComp.id!! } ?: 0)
            else -> throw CorruptTournamentRepository("Unknown metadata format version: $version")
        }
    }

}

/**
 * Thrown when the tournament repository as a whole cannot be read.
 */
class CorruptTournamentRepository(message: String) : IllegalArgumentException(message)
