/*
 * Data output stream over an in-memory byte buffer that can be cleared for reuse and copied into
 * another stream.
 */
package ixlavik.utils

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.OutputStream

internal class OutputBuffer(private val buffer: ByteArrayOutputStream) : DataOutputStream(buffer) {
    fun reset() {
        buffer.reset()
        // Also zeroes DataOutputStream's written counter, so size() matches the cleared buffer.
        written = 0
    }

    fun writeTo(outputStream: OutputStream) {
        buffer.writeTo(outputStream)
    }
}
