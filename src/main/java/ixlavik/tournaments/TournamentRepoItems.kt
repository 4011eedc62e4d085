/*
 * Wraps stored compositions as repository items and holds one shared serializer.
 */
package ixlavik.tournaments

internal fun StoredComposition.asRepoItem()
        = TournamentRepoItem.Composition(this)

internal val tournamentRepoItemSerializer = TournamentRepositorySerializer()
