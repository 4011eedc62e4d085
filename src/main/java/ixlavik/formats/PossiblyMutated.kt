/*
 * Pairs an item with a mutation index that may be null.
 */
package ixlavik.formats

internal data class PossiblyMutated<T>(
    val item: T,
    val mutationIndex: Int?,
)
