/*
 * Builds menu items for an actions menu, passing each one this scope's close callback and the
 * theme's medium shortcut-description width, so callers give only per-item details such as text,
 * icon, shortcut and action.
 */
package ixlavik.ui

import androidx.compose.runtime.Composable
import compose.input.KeyShortcut
import ixlavik.ui.widgets.EmptyIcon
import ixlavik.ui.widgets.MenuItem

class ActionsMenuScope(
    val onCloseMenu: () -> Unit
) {

    @Composable
    fun menuItem(
        text: String,
        icon: (@Composable () -> Unit)? = EmptyIcon,
        keyShortcut: KeyShortcut?,
        reserveSpaceForKeyShortcut: Boolean = false,
        enabled: Boolean = true,
        action: () -> Unit
    ) {
        // Taken from the theme rather than a parameter, so every item built through this scope
        // uses the same shortcut description width.
        val keyShortcutDescriptionWidth = IxlavikTheme.sizes.menuItemKeyShortcutDescriptionWidthMedium

        MenuItem(
            text = text,
            enabled = enabled,
            icon = icon,
            keyShortcut = keyShortcut,
            reserveSpaceForKeyShortcut = reserveSpaceForKeyShortcut,
            keyShortcutDescriptorWidth = keyShortcutDescriptionWidth,
            onCloseMenu = onCloseMenu,
            action = action
        )
    }
}
