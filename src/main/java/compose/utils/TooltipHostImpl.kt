package compose.utils

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.changedToDown
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * This class shows and hides the tooltip based on the pointer events.
 */
internal class TooltipHostImpl(
    private val tooltipState: MutableState<TooltipState>,
    private val properties: TooltipHostProperties,
    private val coroutineScope: CoroutineScope
) {
    private var hoveredNode: TooltipGuestNode? = null
    private var cursorPosition: Offset = Offset.Unspecified
    private var delayJob: Job? = null

    /**
     * Sets the tooltip to be visible immediately without delay.
     *
     * @param node The [TooltipGuestNode] that triggered the tooltip.
     */
    internal fun show(node: TooltipGuestNode) {
        // The cursor position is captured at show time, not updated afterwards.
        tooltipState.value = TooltipState.Visible(
            node = node,
            cursorPosition = cursorPosition
        )
    }

    private fun startShowing(node: TooltipGuestNode) {
        // Only one job is kept, so a pending hide or show is dropped before a new one starts.
        delayJob?.cancel()

        // Moving between areas while a tooltip is showing skips the show delay.
        if (tooltipState.value is TooltipState.Visible) {
            // If the tooltip is already visible, show the new one immediately.
            show(node)
        } else {
            // If no tooltip is visible, apply the delay before showing the tooltip.
            delayJob = coroutineScope.launch {
                delay(node.delayMillis.toLong())
                show(node)
            }
        }
    }

    private fun hide(immediately: Boolean) {
        // Cancelling first keeps a delayed show from reappearing after the tooltip was hidden.
        delayJob?.cancel()

        if (immediately) {
            // Hide the tooltip immediately without delay.
            tooltipState.value = TooltipState.Hidden
        } else {
            // Hide the tooltip after a short delay.
            delayJob = coroutineScope.launch {
                delay(properties.hideDelayMillis.toLong())
                tooltipState.value = TooltipState.Hidden
            }
        }
    }

    fun onGuestPointerEvent(
        node: TooltipGuestNode,
        pointerEvent: PointerEvent,
        pass: PointerEventPass
    ) {
        when (pass) {
            PointerEventPass.Initial -> {
                // A pointer press hides the tooltip immediately.
                val isPressed = pointerEvent.changes.any { it.changedToDown() }
                if (isPressed) {
                    // Running on the Initial pass hides before children handle the press.
                    hide(immediately = true)
                }
            }
            PointerEventPass.Main -> {
                // Get the bounds of the event sending node in root coordinates.
                val nodeBoundsInRoot = node.boundsInRoot ?: return
                // Dispatching on the Main pass is enough for us to update
                // the cursor position in root coordinates.
                val positionInRoot = nodeBoundsInRoot.topLeft
                // Local position plus the node's top-left gives root coordinates, e.g. (5, 8) in a
                // node at (100, 40) becomes (105, 48).
                cursorPosition = pointerEvent.changes.first().position + positionInRoot

                when (pointerEvent.type) {
                    PointerEventType.Enter -> {
                        // Starting before recording the node means a hover moving from one area to
                        // another cancels any pending hide job.
                        startShowing(node)
                        hoveredNode = node
                    }
                    PointerEventType.Exit -> {
                        // An Exit from a node that is no longer the hovered one is ignored, so
                        // leaving the old area after entering a new one does not hide the new
                        // tooltip.
                        if (node == hoveredNode) {
                            hide(immediately = false)
                            hoveredNode = null
                        }
                    }
                }

                // Don't consume any pointer events, just observe them.
            }
            else -> Unit
        }
    }

    fun onGuestDetached(node: TooltipGuestNode) {
        // A hovered tooltip area that is removed from the composition
        // receives no exit event, so its state has to be reset here.
        // Other detached nodes leave the tooltip state untouched.
        if (node == hoveredNode) {
            // If the hovered node is detached, we need to hide the tooltip immediately.
            hide(immediately = true)
            hoveredNode = null
        }
    }
}
