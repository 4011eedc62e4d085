package ixlavik

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.DialogState
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.DialogWindowScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.rememberDialogState
import androidx.compose.ui.window.rememberWindowState

import compose.input.KeyShortcut
import compose.utils.KeyShortcutsManager
import compose.utils.LocalKeyShortcutsManager

import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.Toolkit

import org.jetbrains.skiko.OS
import org.jetbrains.skiko.hostOs

import ixlavik.ui.applicationUiScale
import ixlavik.ui.bitmapResourcePainter

/**
 * Reading this without a provider throws.
 */
val LocalIxlavikWindowManager = staticCompositionLocalOf<IxlavikWindowManager> { error("No WindowManager provided") }

/**
 * Computed once on first access, from the default screen only.
 */
val DefaultApplicationUiScale = run {
    val gfxConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration
    val screenSize = gfxConfig.bounds

    val screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gfxConfig)
    val usableScreenSize = Dimension(
        screenSize.width - screenInsets.left - screenInsets.right,
        screenSize.height - screenInsets.top - screenInsets.bottom
    )

    // if the minimum size of the app won't fit on the usable screen area, use a smaller scale, otherwise use default
    usableScreenSize.run {
        // Usable area is the default screen's bounds minus its insets. A 1920x1080 screen with a
        // 40-pixel bottom inset gives 1920x1040, so the scale is 1. A 1366x768 screen gives 0.75.
        if (1480f > width
            || 914.7095179233621 > height
        ) {
            0.75f
        } else {
            1f
        }
    }
}

@Composable
fun rememberWindowStateAndUpdateSettings(
    windowSettings: IxlavikSettings.WindowSettings,
    defaultPosition: () -> WindowPosition,
    defaultSize: () -> DpSize,
): WindowState {
    // Saved values win over the defaults, and each default lambda runs only when its saved value
    // is null.
    val windowState = remember(windowSettings) {
        WindowState(
            position = windowSettings.position ?: defaultPosition(),
            size = windowSettings.size ?: defaultSize(),
        )
    }

    LaunchedEffect(windowSettings, windowState) {
        snapshotFlow {
            // Position and size are read together so a change to either emits. They are stored
            // only while Floating, so maximized or fullscreen bounds never overwrite the saved
            // floating bounds.
            windowState.position to windowState.size
        }.collect { (position, size) ->
            if (windowState.placement == WindowPlacement.Floating) {
                windowSettings.position = position
                windowSettings.size = size
            }
        }
    }

    return windowState
}

@Composable
private fun defaultWindowIcon(): Painter? {
    if (hostOs == OS.MacOS) {
        // No window icon is set on macOS
        return null
    }

    return bitmapResourcePainter("icons/window_icon.png")
}

@Composable
fun AdjustDensityForSmallScreens(content: @Composable () -> Unit) {
    val standardDensity = LocalDensity.current.density
    CompositionLocalProvider(
        LocalDensity provides Density(standardDensity * applicationUiScale),
        content = content
    )
}

@Composable
fun IxlavikWindow(
    onCloseRequest: () -> Unit,
    state: WindowState = rememberWindowState(),
    visible: Boolean = true,
    title: String = "Untitled",
    icon: Painter? = defaultWindowIcon(),
    undecorated: Boolean = false,
    transparent: Boolean = false,
    resizable: Boolean = true,
    enabled: Boolean = true,
    focusable: Boolean = true,
    alwaysOnTop: Boolean = false,
    onPreviewKeyEvent: (KeyEvent) -> Boolean = { false },
    onKeyEvent: (KeyEvent) -> Boolean = { false },
    content: @Composable FrameWindowScope.() -> Unit
) {
    // Each window gets its own manager, which is provided to its content below.
    val shortcutsManager = remember { KeyShortcutsManager() }
    Window(
        onCloseRequest,
        state,
        visible,
        title,
        icon,
        undecorated,
        transparent,
        resizable,
        enabled,
        focusable,
        alwaysOnTop,
        onPreviewKeyEvent = {
            if (onPreviewKeyEvent(it)) {
                // Key handling runs in a fixed order: the caller's handler, then this window's
                // shortcuts, then the close shortcut. The first one that returns true stops the
                // rest.
                true
            } else if (shortcutsManager.onKeyEvent(it)) {
                true
            } else if (KeyShortcut.closeUi.matches(it)) {
                // The window closes only on KeyDown, but both KeyDown and KeyUp are consumed so
                // the content never sees half of the close keystroke.
                if (it.type == KeyEventType.KeyDown) {
                    onCloseRequest()
                }
                true
            } else {
                false
            }
        },
        onKeyEvent = onKeyEvent,
        content = {
            val windowScope = this
            AdjustDensityForSmallScreens {
                CompositionLocalProvider(LocalKeyShortcutsManager provides shortcutsManager) {
                    if (state.isMinimized.not()) {
                        windowScope.content()
                    } else {
                        windowScope.content()
                    }
                }
            }
            windowBackgroundFlashingOnCloseFixHack(this)
        }
    )
}

@Composable
fun IxlavikDialogWindow(
    onCloseRequest: () -> Unit,
    state: DialogState = rememberDialogState(),
    visible: Boolean = true,
    title: String = "Untitled",
    icon: Painter? = defaultWindowIcon(),
    undecorated: Boolean = false,
    transparent: Boolean = false,
    resizable: Boolean = true,
    enabled: Boolean = true,
    focusable: Boolean = true,
    onPreviewKeyEvent: (KeyEvent) -> Boolean = { false },
    onKeyEvent: (KeyEvent) -> Boolean = { false },
    content: @Composable DialogWindowScope.() -> Unit
) {
    // Keyed on both callbacks, so the wrapper is rebuilt whenever either of them changes.
    val dialogOnPreviewKeyEvent = remember(onPreviewKeyEvent, onCloseRequest) {
        { it: KeyEvent ->
            if (onPreviewKeyEvent(it)) {
                true
            } else if (KeyShortcut.closeUi.matches(it) || KeyShortcut.esc.matches(it)) {
                if (it.type == KeyEventType.KeyDown) {
                    onCloseRequest()
                }
                true
            } else {
                false
            }
        }
    }
    DialogWindow(
        onCloseRequest,
        state,
        visible,
        title,
        icon,
        undecorated,
        transparent,
        resizable,
        enabled,
        focusable,
        onPreviewKeyEvent = dialogOnPreviewKeyEvent,
        onKeyEvent = onKeyEvent,
        content = {
            AdjustDensityForSmallScreens {
                content()
            }
            windowBackgroundFlashingOnCloseFixHack(this)
        }
    )
}
