/*
 * Saves a window's position and size as integers, exposes them as Compose dp values, and
 * serializes them as a plain int array.
 */
package ixlavik

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.IntArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = StoredWindowBounds.Serializer::class)
data class StoredWindowBounds(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
) {
    /**
     * Each integer is read as dp, so x = 100 places the window 100.dp from the left.
     */
    val position get() = WindowPosition(x.dp, y.dp)

    val size get() = DpSize(width.dp, height.dp)

    // Serialized compactly as an int array: [x, y, width, height]
    companion object Serializer : KSerializer<StoredWindowBounds> {
        private val delegateSerializer = IntArraySerializer()
        // A named descriptor that reuses the int array's structure, so formats see a plain array.
        override val descriptor = SerialDescriptor("WindowBounds", delegateSerializer.descriptor)
        override fun serialize(encoder: Encoder, value: StoredWindowBounds) {
            encoder.encodeSerializableValue(
                delegateSerializer, intArrayOf(
                    value.x, value.y, value.width, value.height
                )
            )
        }

        override fun deserialize(decoder: Decoder): StoredWindowBounds {
            return decoder.decodeSerializableValue(delegateSerializer).let {
                // Expects at least four elements in the order written by serialize; a shorter
                // array throws IndexOutOfBoundsException, and extra elements are ignored.
                StoredWindowBounds(it[0], it[1], it[2], it[3])
            }
        }
    }
}
