package compose.utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.ui.UiComposable

/**
 * Draws the tooltip content of the visible node inside a shared transition state, so enter and
 * exit animations come from the host properties.
 */
internal class EasyTooltipTooltipHostClosure1x2x1x2(
    private val popupVisibleState: MutableTransitionState<Boolean>,
    private val properties: TooltipHostProperties,
    private val visible: TooltipState.Visible,
) : @UiComposable @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Visibility follows popupVisibleState, so the content stays composed until the exit
        // transition finishes.
        AnimatedVisibility(
            visibleState = popupVisibleState,
            enter = properties.showTransition,
            exit = properties.hideTransition,
        ) {
            properties.decoration.decorateTooltipContent(visible.node.content)
        }
    }
}
