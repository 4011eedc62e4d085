package compose.utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider

internal val LocalTooltipHost =
    staticCompositionLocalOf<TooltipHostImpl> { tooltipHostDefault() }

/**
 * Default for when no TooltipHost is provided; calling it always throws rather than returning a
 * host.
 */
internal fun tooltipHostDefault(): TooltipHostImpl = error("No TooltipHost provided")

object TooltipDefaults {
    val placement: EasyTooltipPlacement = EasyTooltipPlacement.Cursor()

    val decoration: TooltipDecoration = object : TooltipDecoration {
        @Composable
        override fun decorateTooltipContent(tooltipContent: @Composable () -> Unit) {
            Surface(shape = RoundedCornerShape(4.dp), elevation = 4.dp) {
                Box(Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
                    tooltipContent()
                }
            }
        }
    }
}

/**
 * Draws the tooltip content of the visible node inside a shared transition state, so enter and
 * exit animations come from the host properties.
 */
@Composable
private fun tooltipPopupContent(
    transitionState: MutableTransitionState<Boolean>,
    properties: TooltipHostProperties,
    visibleState: TooltipState.Visible,
) {
    // Visibility follows transitionState, so the content stays composed until the exit
    // transition finishes.
    AnimatedVisibility(
        visibleState = transitionState,
        enter = properties.showTransition,
        exit = properties.hideTransition,
    ) {
        properties.decoration.decorateTooltipContent(visibleState.node.content)
    }
}

/**
 * @param properties Properties which will be used to display the tooltip popup
 * @param content the content to display the tooltip on. Use [Modifier.tooltip] to specify which
 *   part of the `content` the tooltip will appear for.
 */
@Composable
public fun TooltipHost(
    properties: TooltipHostProperties = TooltipHostProperties(),
    content: @Composable () -> Unit
) {
    val state = remember { mutableStateOf<TooltipState>(TooltipState.Hidden) }
    val tooltipState = state.value
    val componentPosition = remember { mutableStateOf(Offset.Zero) }
    val coroutineScope = rememberCoroutineScope();
    // This is remembered without keys, so the properties and scope from the first composition are
    // kept for good.
    val tooltipHost = remember { TooltipHostImpl(state, properties ,coroutineScope) }
    CompositionLocalProvider(
        LocalTooltipHost provides tooltipHost
    ) {
        // This records where the host sits in the root, which cursor positions are offset against.
        Box(
            modifier = Modifier.onPlaced { componentPosition.value = it.positionInRoot() },
            contentAlignment = Alignment.TopStart
        ) {
            content()
            // Removing the tooltip after a 'hide' is issued needs to happen at a later time,
            // so we use MutableTransitionState and lingeringTooltipState to keep the tooltip
            // while playing the exiting transition.
            val transitionState = remember { MutableTransitionState(tooltipState is TooltipState.Visible) }
            // This holds the last Visible state so the popup stays composed while the exit
            // transition plays after a hide.
            val lingeringTooltipState = remember { mutableStateOf(tooltipState) }
            if (tooltipState is TooltipState.Visible) {
                lingeringTooltipState.value = tooltipState
                transitionState.targetState = true
            } else {
                transitionState.targetState = false
            }
            // The lingering state is cleared only once the exit transition has fully finished.
            // Clearing it earlier would remove the popup mid-animation.
            if (transitionState.isIdle && !transitionState.currentState) {
                lingeringTooltipState.value = TooltipState.Hidden
            }
            val currentTooltipState = lingeringTooltipState.value
            if (currentTooltipState is TooltipState.Visible) {
                val tooltipHostNode = currentTooltipState.node
                val positionProvider =
                    tooltipHostNode.tooltipPlacement.positionProvider(
                        tooltipHostNode.boundsInRoot ?: Rect.Zero,
                        currentTooltipState.cursorPosition - componentPosition.value
                    )
                Popup(
                    popupPositionProvider = positionProvider,
                    onDismissRequest = {
                        state.value = TooltipState.Hidden
                    }
                ) {
                    tooltipPopupContent(
                        transitionState = transitionState,
                        properties = properties,
                        visibleState = currentTooltipState
                    )
                }
            }
        }
    }
}

/**
 * Wraps the current component with a target for tooltips. Nothing is added when [content]
 * is `null`.
 */
public fun Modifier.tooltip(delayMillis: Int=500, placement: EasyTooltipPlacement = TooltipDefaults.placement, content: (@Composable () -> Unit)?= null): Modifier {
    // When content is null, the empty Modifier leaves the chain unchanged.
    return then(if (content == null) {
        Modifier
    } else {
        TooltipGuestElement(
            content = content,
            delayMillis = delayMillis,
            tooltipPlacement = placement
        )
    })
}

/**
 * A null text yields no tooltip target at all.
 */
public fun Modifier.tooltip(text: String?, delayMillis: Int=500, placement: EasyTooltipPlacement = TooltipDefaults.placement): Modifier =
    tooltip(delayMillis = delayMillis, placement = placement,content = if (text==null) null else {
        { Text(text) }
    })

/**
 * Create and remember a [PopupPositionProvider] to align a popup with an anchor rectangle.
 *
 * @param rectPx rectangle used as anchor to the popup.
 * @param anchor the alignment of the anchor rect with which popup has to be aligned.
 * @param alignment the alignment of the popup content rect with the
 *     anchor/[anchor].
 * @param offset an optional offset to be applied to the final popup position.
 */
@Composable
internal fun rememberPopupPositionProviderAtRect(
    rectPx: IntRect,
    anchor: Alignment = Alignment.BottomCenter,
    alignment: Alignment = Alignment.BottomCenter,
    offset: DpOffset = DpOffset.Zero
): PopupPositionProvider {
    val density = LocalDensity.current
    val offsetPx =
        with(density) { IntOffset(offset.x.roundToPx(), offset.y.roundToPx()) }

    // The provider is keyed on the offset in pixels, so a change in density also rebuilds it.
    return remember(rectPx, anchor, alignment, offsetPx) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // The position comes from rectPx, not from anchorBounds or windowSize.
                val anchorPoint = anchor.align(
                    IntSize.Zero,
                    rectPx.size,
                    layoutDirection
                )
                // The popup's top-left starts one popup size above and left of the anchor point,
                // which is rectPx's top-left plus the anchor alignment.
                val anchorOffset = IntOffset(
                    rectPx.left
                            + anchorPoint.x
                            - popupContentSize.width,
                    rectPx.top
                            + anchorPoint.y
                            - popupContentSize.height
                )
                // Doubling the popup size places the anchor point at the center of this rectangle,
                // so aligning within it positions the popup relative to that point.
                val predictPopupRect = IntRect(
                    anchorOffset,
                    IntSize(
                        popupContentSize.width * 2,
                        popupContentSize.height * 2
                    )
                )
                // With a 60x30 popup, aligning within a 120x60 area gives an offset from (0,0) to
                // (60,60) depending on the alignment.
                val popupContentOffset = alignment.align(
                    popupContentSize,
                    predictPopupRect.size,
                    layoutDirection
                )
                // With rect (100,50) of size 40x20, both alignments BottomCenter and a 60x30
                // popup: the anchor point is (120,70), anchorOffset is (60,40), the alignment
                // offset is (30,30), and the result is (90,70). The popup is centered on x=120
                // with its top at y=70.
                var finalOffset =
                    IntOffset(
                        anchorOffset.x + popupContentOffset.x,
                        anchorOffset.y + popupContentOffset.y
                    )
                finalOffset += offsetPx
                return finalOffset
            }
        }
    }
}
