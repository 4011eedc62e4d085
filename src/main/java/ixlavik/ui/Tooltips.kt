package ixlavik.ui

import androidx.compose.ui.Modifier
import compose.input.KeyShortcut
import compose.utils.EasyTooltipPlacement
import compose.utils.TooltipDefaults
import compose.utils.tooltip as textTooltip

/**
 * A tooltip with the text, followed by the key shortcut that does the same, if any.
 */
fun Modifier.tooltip(
    text: String,
    keyShortcut: KeyShortcut? = null,
    placement: EasyTooltipPlacement = TooltipDefaults.placement,
): Modifier = textTooltip(
    text = if (keyShortcut == null) text else "$text (${keyShortcut.displayString()})",
    placement = placement,
)
