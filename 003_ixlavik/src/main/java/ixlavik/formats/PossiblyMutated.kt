package ixlavik.formats

/**
 * Pairs an item with its mutation index; a null index means the item is not mutated.
 */
private data class PossiblyMutated<T>(
    val item: T,
    val mutationIndex: Int?,
)
