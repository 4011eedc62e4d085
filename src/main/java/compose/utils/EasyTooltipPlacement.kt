package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.roundToIntRect
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.rememberPopupPositionProviderAtPosition

/**
 * Specifies where the tooltip [Popup] should be placed relative to the anchor
 */
interface EasyTooltipPlacement {

    /**
     * Both bounds and cursor are passed; each placement uses only the one it needs.
     */
    @Composable
    fun positionProvider(tooltipAreaBounds: Rect, cursorPosition: Offset): PopupPositionProvider

    /**
     * Constructs a drop down from a position indicated by the nodes mouse cursor
     */
    class Cursor(
        private val offset: DpOffset = DefaultCursorOffset,
        private val alignment: Alignment = Alignment.BottomEnd,
        private val windowMargin: Dp = 4.dp,
    ) : EasyTooltipPlacement {
        /**
         * Places the popup at the cursor plus offset, kept windowMargin away from the window
         * edges; the default offset is one dp in each direction.
         */
        @OptIn(ExperimentalComposeUiApi::class)
        @Composable
        override fun positionProvider(tooltipAreaBounds: Rect, cursorPosition: Offset): PopupPositionProvider =
            rememberPopupPositionProviderAtPosition(cursorPosition, offset, alignment, windowMargin)
    }

    /**
     * Constructs a drop down from the bounds of the node
     */
    class Element(
        private val anchor: Alignment = Alignment.BottomCenter,
        private val alignment: Alignment = Alignment.BottomCenter,
        private val offset: DpOffset = DpOffset.Zero,
    ) : EasyTooltipPlacement {
        /**
         * Bounds are rounded to whole pixels before use, so fractional node bounds can shift the
         * popup by up to one pixel.
         */
        @Composable
        override fun positionProvider(tooltipAreaBounds: Rect, cursorPosition: Offset): PopupPositionProvider =
            rememberPopupPositionProviderAtRect(tooltipAreaBounds.roundToIntRect(), anchor, alignment, offset)
    }

    /**
     * The shared placements are built once with zero offset; the matching functions build a new
     * Element whenever a different offset is needed.
     */
    companion object {
        internal val DefaultCursorOffset = DpOffset(1.dp, 1.dp)

        /**
         * Constructs a drop down from the bounds of the node with BottomCenter anchor and alignment
         */
        val ElementBottomCenter = ElementBottomCenter()

        /**
         * Constructs a drop down from the bounds of the node with TopCenter anchor and alignment
         */
        val ElementTopCenter = ElementTopCenter()

        /**
         * Constructs a drop down from the bounds of the node with CenterEnd anchor and alignment
         */
        @Stable
        val ElementCenterEnd = ElementCenterEnd()

        /**
         * Constructs a drop down from the bounds of the node with CenterStart anchor and alignment
         */
        val ElementCenterStart = ElementCenterStart()

        /**
         * Anchor and alignment are always the same Alignment here, and likewise in the three
         * builders below.
         */
        fun ElementBottomCenter(offset: DpOffset = DpOffset.Zero) = Element(
            anchor = Alignment.BottomCenter,
            alignment = Alignment.BottomCenter,
            offset = offset,
        )

        fun ElementTopCenter(offset: DpOffset = DpOffset.Zero) = Element(
            anchor = Alignment.TopCenter,
            alignment = Alignment.TopCenter,
            offset = offset,
        )

        fun ElementCenterEnd(offset: DpOffset = DpOffset.Zero) = Element(
            anchor = Alignment.CenterEnd,
            alignment = Alignment.CenterEnd,
            offset = offset,
        )

        fun ElementCenterStart(offset: DpOffset = DpOffset.Zero) = Element(
            anchor = Alignment.CenterStart,
            alignment = Alignment.CenterStart,
            offset = offset,
        )
    }
}
