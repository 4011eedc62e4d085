/*
 * Counts the bytes read or skipped through a filtered input stream. The count starts from a given
 * offset, so it can match a position in a larger source.
 */
package ixlavik.utils

import java.io.FilterInputStream
import java.io.InputStream

// Custom InputStream that tracks position
internal class PositionInputStream(
    inputStream: InputStream,
    initialPosition: Long,
) : FilterInputStream(inputStream) {
    private var _position: Long = initialPosition
    val position: Long get() = _position

    override fun read(): Int {
        val result = super.read()
        _position += 1
        return result
    }

    override fun read(b: ByteArray): Int {
        val result = super.read(b)
        _position += result
        return result
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        // Adds the count the stream reports, which may be less than len.
        val result = super.read(b, off, len)
        _position += result
        return result
    }

    /**
     * skip may move fewer than n bytes, so only the returned amount is added.
     */
    override fun skip(n: Long): Long {
        val result = super.skip(n)
        _position += result
        return result
    }
}
