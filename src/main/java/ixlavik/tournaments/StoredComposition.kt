/*
 * Holds a composition in storable form and serializes it to and from binary data for a stored
 * collection. Ships are written as a byte count followed by per-slot records, where a null type id
 * marks an empty slot. Reading follows the item format version: version 1 has no fit id, version 2
 * adds the optional fit id, and version 3 adds the note. Writing always produces the version 3
 * layout.
 */
package ixlavik.tournaments

import java.io.DataInput
import java.io.DataOutput

import ixlavik.storage.readOptionalEveId
import ixlavik.storage.readOptionalInt
import ixlavik.storage.writeEveId
import ixlavik.storage.writeOptionalEveId
import ixlavik.storage.writeOptionalInt
import ixlavik.utils.StoredCollection

class StoredComposition(
    id: Int? = null,
    val name: String,
    val ships: List<StoredCompositionShip?>,
    val note: String = "",
) {
    /**
     * The id may be assigned only while it is still null; a second assignment fails the require
     * with IllegalArgumentException.
     */
    var id = id
        set(value) {
            require(field == null) {
                "Composition $this already has an id"
            }
            field = value
        }

    class StoredCompositionShip(val shipTypeId: Int, val fitId: Int?, val active: Boolean) {
        constructor(ship: Composition.Ship) : this(ship.shipType.itemId, ship.fitId, ship.active)
    }

    object Serializer : StoredCollection.Serializer<StoredComposition> {
        override val itemFormatVersion: Int = 3

        private fun DataInput.readShips(formatVersion: Int): List<StoredCompositionShip?> {
            // The count is one unsigned byte, so it ranges from 0 to 255, matching writeByte on
            // the write side.
            val nShips = readUnsignedByte()
            return List(nShips) {
                // A null type id means an empty slot, and no further fields are read for it,
                // mirroring the early continue in writeShips.
                readOptionalEveId()?.let { shipTypeId ->
                    StoredCompositionShip(
                        shipTypeId,
                        if (formatVersion >= 2) {
                            readOptionalInt()
                        } else null,
                        readBoolean(),
                    )
                }
            }
        }

        private fun DataOutput.writeShips(ships: List<StoredCompositionShip?>) {
            writeByte(ships.size)
            for (ship in ships) {
                writeOptionalEveId(ship?.shipTypeId)
                if (ship == null) continue
                writeOptionalInt(ship.fitId)
                writeBoolean(ship.active)
            }
        }

        override fun readItem(input: DataInput, formatVersion: Int) = with(input) { StoredComposition(
            id = readInt(),
            name = readUTF(),
            ships = readShips(formatVersion),
            note = if (formatVersion >= 3) readUTF() else "",
        ) }

        override fun writeItem(output: DataOutput, item: StoredComposition): Unit = with(output) {
            // Writing a composition that was never given an id throws.
            writeEveId(item.id ?: throw IllegalArgumentException("Composition has not been assigned an id"))
            writeUTF(item.name)
            writeShips(item.ships)
            writeUTF(item.note)
        }
    }
}
