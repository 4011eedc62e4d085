/*
 * Adds hover highlighting as a modifier. One interaction source is shared: hoverable emits enter
 * and exit events into it, and indication draws the remembered highlight from those same events.
 */
package compose.utils

import androidx.compose.foundation.Indication
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

fun Modifier.highlightOnHover(
    shape: Shape = RectangleShape,
    color: Color = Color.Gray,
    alpha: Float = 0.1f
): Modifier = composed {
    // Remembered so the source survives recomposition; hoverable and indication must share it, or
    // the highlight would never see hover events.
    val interactionSource = remember { MutableInteractionSource() }
    this
        .indication(interactionSource, rememberHighlight(shape, color, alpha))
        .hoverable(interactionSource)
}

@Composable
fun rememberHighlight(
    shape: Shape = RectangleShape,
    color: Color = Color.Gray,
    alpha: Float = 0.1f
): Indication {
    // Keyed on all three arguments, so changing any one yields a new indication, which in turn
    // gives a fresh remembered instance.
    return remember(shape, color, alpha) {
        HighlightIndication(shape, color, alpha)
    }
}
