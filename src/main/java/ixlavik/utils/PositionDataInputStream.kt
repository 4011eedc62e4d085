/*
 * Exposes the wrapped stream's byte position while typed values are read, so parsers can record
 * offsets.
 */
package ixlavik.utils

import java.io.DataInputStream

// DataInputStream backed by PositionInputStream
internal class PositionDataInputStream(
    private val inputStream: PositionInputStream
) : DataInputStream(inputStream) {
    val position: Long get() = inputStream.position
}
