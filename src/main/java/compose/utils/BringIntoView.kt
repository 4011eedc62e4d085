/*
 * Modifiers that scroll an element into view when it gains focus, optionally padding the requested
 * area with margins. Each placement recomputes a target rectangle in the element's own coordinates
 * and stores it in remembered state. A focus gain then asks the requester to show the last stored
 * rectangle.
 */
package compose.utils

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toSize
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.bringIntoViewWhenFocusedWithMargins(
    margins: PaddingValues = PaddingValues()
): Modifier = bringIntoViewWhenFocused(
    bounds = { density, layoutDirection, coordinates ->
        val size = coordinates.size.toSize()

        density.run {
            // Margins extend the rectangle outward past the element's size, and left and right
            // follow the layout direction. For example, 8dp margins at density 2 on a 100x50 px
            // element give (-16, -16, 116, 66).
            Rect(
                left = -margins.calculateLeftPadding(layoutDirection).toPx(),
                top = -margins.calculateTopPadding().toPx(),
                right = size.width + margins.calculateRightPadding(
                    layoutDirection
                ).toPx(),
                bottom = size.height + margins.calculateBottomPadding().toPx()
            )
        }
    }
)

fun Modifier.bringIntoViewWhenFocused(
    bounds: (density: Density, layoutDirection: LayoutDirection, coordinates: LayoutCoordinates) -> Rect
) = composed {
    // Coroutines launched here are cancelled when the modifier leaves composition.
    val coroutineScope = rememberCoroutineScope()

    @OptIn(ExperimentalFoundationApi::class)
    val requester = remember { BringIntoViewRequester() }
    var target by remember { mutableStateOf<Rect?>(null) }
    // The placement lambda reads these through updated state, so it sees current values without
    // being recreated.
    val density by rememberUpdatedState(LocalDensity.current)
    val layoutDirection by rememberUpdatedState(LocalLayoutDirection.current)
    val onPlaced = { coordinates: LayoutCoordinates ->
        target = bounds(density, layoutDirection, coordinates)
    }

    onPlaced(onPlaced)
        .bringIntoViewRequester(requester)
        .onFocusChanged { focus ->
            if (focus.isFocused) {
                // Focus that arrives before the first placement leaves the target null, so no
                // request is made.
                target?.let { rect ->
                    coroutineScope.launch {
                        // The request waits 32 ms before running.
                        delay(32)
                        @OptIn(ExperimentalFoundationApi::class)
                        requester.bringIntoView(rect)
                    }
                }
            }
        }
}
