package compose.utils

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

/**
 * This class is used to configure the look and feel of tooltips:
 * the tooltip transitions, decorations and delay.
 *
 * @param showTransition The [EnterTransition] that should be used to show the tooltip.
 * @param hideTransition The [ExitTransition] that should be used to hide the tooltip.
 * @param decoration The [TooltipDecoration] that should be used to decorate the tooltip container.
 * @param hideDelayMillis The duration in milliseconds after which the tooltip should be hidden
 *   after the cursor leaves the tooltip area.
 */
class TooltipHostProperties(
    val showTransition: EnterTransition = fadeIn(),
    val hideTransition: ExitTransition = fadeOut(),
    val decoration: TooltipDecoration = TooltipDefaults.decoration,
    val hideDelayMillis: Int = 200
)
