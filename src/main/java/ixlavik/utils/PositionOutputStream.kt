/*
 * Counts the bytes written through a filtered output stream, starting from a given offset.
 */
package ixlavik.utils

import java.io.FilterOutputStream
import java.io.OutputStream

// Custom OutputStream that tracks position
internal class PositionOutputStream(
    outputStream: OutputStream,
    initialPosition: Long,
) : FilterOutputStream(outputStream) {
    private var _position: Long = initialPosition

    val position: Long get() = _position

    override fun write(b: Int) {
        out.write(b)
        _position += 1
    }

    override fun write(b: ByteArray) {
        // Array writes go straight to out. FilterOutputStream's own versions loop through
        // write(Int), which would count each byte again.
        out.write(b)
        _position += b.size
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        out.write(b, off, len)
        // Adds the full len, because an OutputStream write either writes every requested byte or
        // throws.
        _position += len
    }
}
