/*
 * Holds a named skill set as a map from skill id to level, with a serializer that writes the id,
 * the name and then the count of the skill and level pairs.
 */
package ixlavik.storage

import ixlavik.utils.StoredCollection
import java.io.DataInput
import java.io.DataOutput

/**
 * A user's skill set, as kept in the repository.
 */
data class StoredSkillSet(
    var id: Int?,
    val name: String,
    val levelBySkillId: Map<Int, Int>,
) {
    object Serializer : StoredCollection.Serializer<StoredSkillSet> {
        override val itemFormatVersion = 1

        /**
         * formatVersion is not checked, since only version 1 exists.
         */
        override fun readItem(input: DataInput, formatVersion: Int): StoredSkillSet = with(input) {
            StoredSkillSet(
                id = readInt(),
                name = readUTF(),
                levelBySkillId = List(readInt()) { readEveId() to readInt() }.toMap(),
            )
        }

        override fun writeItem(output: DataOutput, item: StoredSkillSet) = with(output) {
            // The id must already be set; a null id throws.
            writeInt(item.id!!)
            writeUTF(item.name)
            // The pair count is written first so that readItem knows how many pairs to read.
            writeInt(item.levelBySkillId.size)
            for ((skillId, level) in item.levelBySkillId) {
                writeEveId(skillId)
                writeInt(level)
            }
        }
    }
}
