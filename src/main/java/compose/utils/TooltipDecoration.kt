package compose.utils

import androidx.compose.runtime.Composable

/**
 * Allows wrapping the content of an easy tooltip with additional decoration.
 */
interface TooltipDecoration{
    /**
     * The implementation receives the tooltip content and chooses where it is emitted.
     */
    @Composable
    fun decorateTooltipContent(tooltipContent: @Composable () -> Unit)
}
