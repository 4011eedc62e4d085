/*
 * Serializes tournament repository items by writing an int type id before each item and handing
 * the body to the stored-composition serializer, so reading must consume that id first.
 */
package ixlavik.tournaments

import java.io.DataInput
import java.io.DataOutput

import ixlavik.utils.StoredCollection

class TournamentRepositorySerializer : StoredCollection.Serializer<TournamentRepoItem> {
    /**
     * The version is the composition serializer's, so any change to that format changes this
     * collection's version too.
     */
    override val itemFormatVersion = StoredComposition.Serializer.itemFormatVersion

    // Type id written before each item, identifying its kind
    private val COMP_TYPE_ID = 1

    override fun readItem(input: DataInput, formatVersion: Int): TournamentRepoItem {
        val typeId = input.readInt()
        return when (typeId) {
            COMP_TYPE_ID -> StoredComposition.Serializer.readItem(input, formatVersion).asRepoItem()
            else -> throw CorruptTournamentRepository("Bad item type id: $typeId")
        }
    }

    override fun writeItem(output: DataOutput, item: TournamentRepoItem) {
        when (item) {
            is TournamentRepoItem.Composition -> {
                output.writeInt(COMP_TYPE_ID)
                StoredComposition.Serializer.writeItem(output, item.storedComp)
            }
        }
    }
}
