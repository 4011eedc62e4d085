/*
 * Tooltip state set by TooltipHostImpl: hidden, or visible with the triggering guest node and
 * cursor position in root coordinates.
 */
package compose.utils

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset

@Immutable
internal sealed interface TooltipState {
    data object Hidden : TooltipState
    data class Visible(
        val node: TooltipGuestNode,
        val cursorPosition: Offset
    ) : TooltipState
}
