package compose.widgets

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.v2.ScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import compose.utils.ProvideEnabledLocalContentAlpha

/**
 * A button showing only its content (an icon), without the minimum touch-target size of the
 * material one; the content is dimmed while disabled.
 */
@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: (@Composable () -> Unit)?
) {
    // Clipping before clickable keeps the press indication inside a circle.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // With null content, the result is an empty clickable Box sized only by modifier.
        ProvideEnabledLocalContentAlpha(enabled) { content?.invoke() }
    }
}

/**
 * Forwards unchanged to the material DropdownMenuItem.
 */
@Composable
fun DropdownMenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) = androidx.compose.material.DropdownMenuItem(onClick = onClick, modifier = modifier, enabled = enabled, content = content)

/**
 * A vertical scrollbar meant to be placed (aligned by [modifier]) in a [Box] over the scrolled
 * content; it takes the box's height.
 */
@Composable
fun VerticalScrollbarInBox(
    modifier: Modifier,
    adapter: ScrollbarAdapter,
    reverseLayout: Boolean = false
) = VerticalScrollbar(adapter, modifier.fillMaxHeight(), reverseLayout)

/**
 * BoxScope plus the scroll state, which the content must apply itself.
 */
class VerticallyScrollableBoxScope(boxScope: BoxScope, val scrollState: ScrollState) : BoxScope by boxScope

/**
 * A box with a vertical scrollbar at its end; the content scrolls itself with [VerticallyScrollableBoxScope.scrollState].
 */
@Composable
fun VerticallyScrollableBox(
    modifier: Modifier = Modifier,
    content: @Composable VerticallyScrollableBoxScope.() -> Unit
) {
    val scrollState = rememberScrollState()
    Box(modifier) {
        // This Box does not scroll. The content has to use scrollState, or the scrollbar has
        // nothing to track.
        VerticallyScrollableBoxScope(this, scrollState).content()
        // Composed after the content, so it is drawn on top of it.
        VerticalScrollbarInBox(Modifier.align(Alignment.CenterEnd), rememberScrollbarAdapter(scrollState))
    }
}
