/*
 * Shows a shape-filled highlight while the pointer hovers. One instance is remembered per
 * interaction source and indication. A coroutine watches that source and switches the instance's
 * visibility on hover enter and exit.
 */
@file:Suppress("DEPRECATION_ERROR")

package compose.utils

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

internal class HighlightIndication(
    private val shape: Shape,
    private val color: Color,
    private val alpha: Float
) : Indication {
    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        // Keyed on the source and this indication, so a new source or differently configured
        // indication gets a fresh instance rather than a stale one.
        val instance = remember(interactionSource, this) {
            HighlightIndicationInstance(color, alpha, shape)
        }
        LaunchedEffect(instance, interactionSource) {
            // Collection runs until the effect leaves composition; presses, focus and other
            // interaction types fall through the when and leave visibility unchanged.
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is HoverInteraction.Enter -> {
                        instance.visible = true
                    }
                    is HoverInteraction.Exit -> {
                        instance.visible = false
                    }
                }
            }
        }
        return instance
    }
}
