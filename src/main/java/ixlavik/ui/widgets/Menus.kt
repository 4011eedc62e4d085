package ixlavik.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MenuDefaults
import androidx.compose.material.Text
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.movableContentWithReceiverOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import compose.input.KeyShortcut
import compose.widgets.DropdownMenuItem
import compose.widgets.IconButton
import ixlavik.ui.Icons
import ixlavik.ui.IxlavikTheme

/**
 * Passing this as a MenuItem icon still draws the icon-sized box. Its text then lines up with
 * items that have real icons.
 */
val EmptyIcon: @Composable () -> Unit = {}

@Composable
fun IconMenuButton(
    modifier: Modifier = Modifier,
    icon: ImageVector = Icons.MenuImageVector,
    iconPadding: PaddingValues = PaddingValues(4.dp),
    contentDescription: String,
    menuContent: @Composable ColumnScope.(onDismiss: () -> Unit) -> Unit
) {
    MenuButton(
        modifier = modifier,
        content = { onClick ->
            IconButton(onClick = onClick) {
                IconMenuButtonContent(
                    icon = icon,
                    contentDescription = contentDescription,
                    paddingValues = iconPadding
                )
            }
        },
        menuContent = menuContent
    )
}

@Composable
fun MenuButton(
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    content: @Composable (onClick: () -> Unit) -> Unit,
    menuContent: @Composable ColumnScope.(onDismiss: () -> Unit) -> Unit
) {
    var showMenu by remember { mutableStateOf(false) }

    Box(modifier) {
        content { showMenu = true }
        // The menu sits in the same Box as the button, so it drops down anchored to it.
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = { showMenu = false },
            offset = offset,
        ) {
            // Items get this lambda as onDismiss, so they can close the menu after acting.
            menuContent(this, { showMenu = false })
        }
    }
}

/**
 * A menu item for an item that allows the user to perform some action. This is not for starting a nested submenu.
 * @param [text] The primary text describing the menu item
 * @param [enabled] If `false`, the user cannot interact with this item.
 * @param [icon] An optional icon for this menu item
 * @param [keyShortcut] A description of the Hotkey description to associate w/ this [action]
 * @param [keyShortcutDescriptorWidth] Outside of unusual situations, it really helps the layout of a menu if ONLY the MenuItems which have a [keyShortcut] are given a [keyShortcutDescriptorWidth] (set this smaller if you KNOW that the [keyShortcut] never has any "wide" characters)
 * @param [onCloseMenu] The lambda to execute to close the menu when the [action] is done. If you're using the [MenuButton] in this lib, then it passes the menu-closing lambda to the [menuContent] lambda. Pass the lambda form the [MenuButton] to [MenuItem] as this parameter.
 */
@Composable
fun MenuItem(
    text: String,
    enabled: Boolean = true,
    icon: @Composable (() -> Unit)? = null,
    keyShortcut: KeyShortcut? = null,
    reserveSpaceForKeyShortcut: Boolean = false,
    keyShortcutDescriptorWidth: Dp = IxlavikTheme.sizes.menuItemKeyShortcutDescriptionWidthSmall,
    onCloseMenu: () -> Unit,
    action: () -> Unit
) {
    // Keyed on the parameters they show, so later changes to them are shown.
    val iconContent = remember(icon) { icon?.let { movableContentOf(it) } }
    val content = remember(iconContent, text, keyShortcut, reserveSpaceForKeyShortcut, keyShortcutDescriptorWidth) {
        movableContentWithReceiverOf<RowScope> {
            if (iconContent != null) {
                Box(
                    Modifier
                        .padding(end = IxlavikTheme.spacing.xsmall)
                        .size(IxlavikTheme.sizes.menuItemIconSize)
                ) {
                    iconContent()
                }
            }
            Text(text, maxLines = 1, style = IxlavikTheme.textStyles.menuItem)
            // reserveSpaceForKeyShortcut lets an item with no shortcut take the same trailing
            // space as one with a shortcut, keeping the text columns aligned.
            if (keyShortcut != null || reserveSpaceForKeyShortcut) {
                // The weighted spacer pushes the shortcut text to the end of the row. widthIn sets
                // a minimum gap between it and the item text.
                Spacer(
                    Modifier
                        .weight(1f)
                        .widthIn(IxlavikTheme.spacing.larger)
                )
                if (keyShortcut != null) {
                    Text(
                        text = keyShortcut.displayString(),
                        modifier = Modifier.width(keyShortcutDescriptorWidth),
                        color = IxlavikTheme.colors.menuItemSecondary(),
                        textAlign = TextAlign.End,
                        maxLines = 1,
                        style = IxlavikTheme.textStyles.menuItem
                    )
                } else {
                    // This is the same width as the shortcut text, so a reserved slot lines up
                    // with real shortcuts.
                    Spacer(Modifier.width(keyShortcutDescriptorWidth))
                }
            }
        }
    }
    // The action runs before the menu is closed.
    DropdownMenuItem(
        onClick = {
            action()
            onCloseMenu()
        },
        enabled = enabled
    ) {
        content()
    }
}

@Composable
fun MenuSeparator() {
    // This is three quarters of the item content padding, e.g. a 16dp left padding gives 12dp. The
    // direction is fixed to Ltr, and the result pads both sides equally.
    val horizontalPadding =
        MenuDefaults.DropdownMenuItemContentPadding.calculateLeftPadding(LayoutDirection.Ltr) * 0.75f
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = horizontalPadding)
        .padding(vertical = IxlavikTheme.spacing.xxsmall)
    Box(
        modifier
            .height(1.dp)
            .background(IxlavikTheme.colors.menuItemSeparator())
    )

}

@Composable
fun MenuItemHeading(
    text: String,
    extraTopPadding: Boolean = true
) {
    val style = IxlavikTheme.textStyles.menuItemHeading()
    Text(
        text,
        modifier = Modifier
            .padding(MenuDefaults.DropdownMenuItemContentPadding)
            .padding(
                top = if (extraTopPadding) {
                    IxlavikTheme.spacing.larger
                } else {
                    IxlavikTheme.spacing.xsmall
                },
                bottom = IxlavikTheme.spacing.xxxsmall
            ),
        style = style
    )
}

@Composable
private fun IconMenuButtonContent(icon: ImageVector, contentDescription: String, paddingValues: PaddingValues) {
    Icon(icon, contentDescription, Modifier.padding(paddingValues))
}
