package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.unit.IntSize

/**
 * Internal modifier node of a tooltip area that communicates with the
 * [TooltipHostImpl] provided through [LocalTooltipHost].
 *
 * The node only observes pointer events and forwards them to the host.
 * The [TooltipHostImpl] is responsible for the show/hide logic.
 */
internal class TooltipGuestNode(
    var content: @Composable () -> Unit,
    var delayMillis: Int,
    var tooltipPlacement: EasyTooltipPlacement
) : Modifier.Node(),
    CompositionLocalConsumerModifierNode,
    GlobalPositionAwareModifierNode,
    PointerInputModifierNode {

    private val tooltipHost: TooltipHostImpl
        get() = currentValueOf(LocalTooltipHost)

    /** Bounds of this tooltip area composable in root coordinates. */
    var boundsInRoot: Rect? = null

    override fun onAttach() {
        // No initialization needed here. The tooltipHost getter uses currentValueOf()
        // to look up the TooltipHostImpl when it is needed.
    }

    /**
     * The host is notified before the bounds are cleared.
     */
    override fun onDetach() {
        // Let the host reset the tooltip state when the node is detached.
        tooltipHost.onGuestDetached(this)
        // A stale rectangle would make a later Main pass compute the cursor from old bounds; null
        // makes the host skip the event.
        boundsInRoot = null
    }

    fun update(
        content: @Composable () -> Unit,
        delayMillis: Int,
        tooltipPlacement: EasyTooltipPlacement
    ) {
        // Only the fields are replaced; a pending delay job keeps the delay it started with, while
        // a later show uses the new content.
        this.content = content
        this.delayMillis = delayMillis
        this.tooltipPlacement = tooltipPlacement
    }

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        // Root coordinates let the host turn a node-local pointer position into one shared
        // coordinate space.
        boundsInRoot = coordinates.boundsInRoot()
    }

    override fun onPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
        bounds: IntSize
    ) {
        // The host is read on every event, so a guest always reports to the host currently
        // provided through the composition local.
        tooltipHost.onGuestPointerEvent(this, pointerEvent, pass)
    }

    override fun onCancelPointerInput() { }
}
