/*
 * Binary helpers for ids and optional ints. An optional value is a boolean presence flag followed
 * by the int only when present, so null takes one byte and 42 takes five.
 */
package ixlavik.storage

import java.io.DataInput
import java.io.DataOutput

fun DataInput.readEveId(): Int {
    return readInt()
}

fun DataInput.readOptionalEveId(): Int? {
    val present = readBoolean()
    return if (present) readEveId() else null
}

fun DataOutput.writeEveId(itemId: Int) {
    writeInt(itemId)
}

fun DataOutput.writeOptionalEveId(itemId: Int?) {
    writeBoolean(itemId != null)
    if (itemId != null) {
        writeEveId(itemId)
    }
}

fun DataInput.readOptionalInt(): Int? {
    val present = readBoolean()
    return if (present) readInt() else null
}

fun DataOutput.writeOptionalInt(value: Int?) {
    writeBoolean(value != null)
    if (value != null) {
        writeInt(value)
    }
}
