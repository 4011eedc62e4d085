/*
 * Draws the wrapped content and, while visible is set, a translucent fill in the given shape on
 * top of it; visible is Compose state, so toggling it triggers a redraw.
 */
@file:Suppress("DEPRECATION_ERROR")

package compose.utils

import androidx.compose.foundation.IndicationInstance
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class HighlightIndicationInstance(
    private val color: Color,
    private val alpha: Float,
    private val shape: Shape
) : IndicationInstance {

    var visible by mutableStateOf(false)

    override fun ContentDrawScope.drawIndication() {
        // Content goes first so the highlight is painted over it, not under it.
        drawContent()
        if (visible) {
            // The outline is rebuilt on every draw from the current size, always using
            // left-to-right direction.
            val outline = shape.createOutline(size, LayoutDirection.Ltr, Density(density))
            drawOutline(outline, color, alpha = alpha)
        }
    }
}
