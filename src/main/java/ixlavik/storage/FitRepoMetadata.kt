/*
 * Persists the repository's highest fit id and highest skill set id as two ints through
 * StoredCollection. Version-0 data holds no ids, so readItem returns -1 for both, and upgrade
 * derives them from the stored items instead.
 */
package ixlavik.storage

import java.io.DataInput
import java.io.DataOutput
import ixlavik.utils.StoredCollection

internal data class FitRepoMetadata(
    val maxFitId: Int,
    val maxSkillSetId: Int,
) {
    companion object Serializer : StoredCollection.Serializer<FitRepoMetadata> {
        override val itemFormatVersion = 1

        override fun readItem(input: DataInput, formatVersion: Int) = FitRepoMetadata(
            maxFitId = if (formatVersion >= 1) input.readInt() else -1,
            maxSkillSetId = if (formatVersion >= 1) input.readInt() else -1,
        )

        override fun writeItem(output: DataOutput, item: FitRepoMetadata) {
            output.writeInt(item.maxFitId)
            output.writeInt(item.maxSkillSetId)
        }

        // For version 0, the max ids are computed from the stored items
        fun upgrade(metadata: FitRepoMetadata, version: Int, items: Sequence<FitRepoItem>) = when (version) {
            // Example: fits 3 and 7, where fit 7 depends on fit 9, give maxFitId 9, and an empty
            // repository gives 0 for both ids. Any item without an id fails at the !! check.
            0 -> FitRepoMetadata(
                maxFitId = items
                    .mapNotNull { (it as? FitRepoItem.Fit)?.storedFit }
                    .maxOfOrNull { fit -> maxOf(fit.id!!, fit.dependencyFitIds().maxOrNull() ?: 0) } ?: 0,
                maxSkillSetId = items
                    .mapNotNull { (it as? FitRepoItem.SkillSet)?.storedSkillSet }
                    .maxOfOrNull { it.id!! } ?: 0,
            )
            else -> throw CorruptFitRepository("Unknown metadata format version: $version")
        }
    }
}
