/*
 * Builds the StoredCollection for a file from the metadata serializer, a zero starting metadata,
 * the metadata upgrade step and the item serializer, then wraps it in a FittingRepository.
 */
package ixlavik.storage

import java.io.File
import kotlinx.coroutines.CoroutineScope
import ixlavik.utils.StoredCollection

internal class FittingRepositoryLoader(
    private val file: File
) : suspend (CoroutineScope) -> FittingRepository {

    override suspend fun invoke(scope: CoroutineScope): FittingRepository {
        val fits = StoredCollection<FitRepoMetadata, FitRepoItem>(
            file,
            FitRepoMetadata.Serializer,
            { FitRepoMetadata(0, 0) },
            FitRepoMetadata.Serializer::upgrade,
            repoItemSerializer)

        return FittingRepository(fits)
    }
}
