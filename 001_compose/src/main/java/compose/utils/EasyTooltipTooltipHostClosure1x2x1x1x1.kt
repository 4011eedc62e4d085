package compose.utils

import androidx.compose.runtime.MutableState

/**
 * Resets the shared tooltip state to Hidden when invoked.
 */
internal class EasyTooltipTooltipHostClosure1x2x1x1x1(
    private val tooltipState: MutableState<TooltipState>,
) : () -> Unit {
    override fun invoke() {
        tooltipState.value = TooltipState.Hidden
    }
}
