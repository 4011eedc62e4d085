/*
 * Passes each byte written, and each flush and close, to two streams, acting on the first stream
 * before the second.
 */
package ixlavik.utils

import java.io.OutputStream

/**
 * Writes everything to both streams.
 */
class TeeOutputStream(
    private val first: OutputStream,
    private val second: OutputStream,
) : OutputStream() {
    override fun write(b: Int) {
        // An exception from the first stream ends the call before the second stream is reached.
        // Every method here uses the same order.
        first.write(b)
        second.write(b)
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        first.write(b, off, len)
        second.write(b, off, len)
    }

    override fun flush() {
        first.flush()
        second.flush()
    }

    override fun close() {
        first.close()
        second.close()
    }
}
