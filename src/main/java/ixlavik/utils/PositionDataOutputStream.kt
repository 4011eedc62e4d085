/*
 * Reports the wrapped stream's position during typed writes. writeLong, for example, advances it
 * by 8.
 */
package ixlavik.utils

import java.io.DataOutputStream

// DataOutputStream backed by PositionOutputStream
internal class PositionDataOutputStream(
    private val outputStream: PositionOutputStream
) : DataOutputStream(outputStream) {
    val position: Long get() = outputStream.position
}
