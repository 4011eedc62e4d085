/*
 * Supplies an Indication that draws content unchanged, so press, hover or focus shows no visual
 * feedback. The suppression permits use of IndicationInstance, which is deprecated at error level.
 */
@file:Suppress("DEPRECATION_ERROR")

package compose.utils

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

object NoIndication : Indication {
    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        // One shared instance serves every interaction source, since it holds no state.
        return NoIndicationInstance
    }

    private object NoIndicationInstance : IndicationInstance {
        override fun ContentDrawScope.drawIndication() {
            drawContent()
        }
    }
}
