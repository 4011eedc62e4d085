/*
 * Compose window helpers: composition locals exposing the current window state and the AWT window,
 * builders for window states, and a key handler that closes dialogs. The window local defaults to
 * null, so readers must handle composition outside any window.
 */
package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.DialogWindowScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import compose.input.KeyShortcut
import java.awt.Window

/**
 * Reading this without a surrounding provider throws, so every composable that uses it must sit
 * under one.
 */
val LocalWindowState: ProvidableCompositionLocal<WindowState> = compositionLocalOf<WindowState> { error("No window state provided") }

val LocalWindow: ProvidableCompositionLocal<Window?> = compositionLocalOf<Window?> { null }

@Composable
fun FrameWindowScope.ProvideLocalWindow(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalWindow provides window, content = content)
}

@Composable
fun DialogWindowScope.ProvideLocalWindow(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalWindow provides window, content = content)
}

/**
 * Converts the container's pixel size to dp through the density; for example, 1600x1200 px at
 * density 2 gives 800x600 dp.
 */
fun WindowState(
    windowInfo: WindowInfo,
    position: WindowPosition,
    density: Density,
) = WindowState(
    placement = WindowPlacement.Floating,
    isMinimized = false,
    position = position,
    size = with(density) { windowInfo.containerSize.toSize().toDpSize() }
)

fun WindowState.centered(size: DpSize): WindowState {
    // Offsets the origin by half the size difference so both centers line up; an 800x600 window at
    // (100,100) with a 400x300 target yields (300,250).
    val x = position.x + (this.size.width - size.width) / 2
    val y = position.y + (this.size.height - size.height) / 2
    // Only position and size are passed, so the other settings come from the constructor's
    // defaults rather than from this state.
    return WindowState(position = WindowPosition(x, y), size = size)
}

// Consumes close/escape shortcuts; the close request fires on key down only.
fun closeDialog(onCloseRequest: () -> Unit): (KeyEvent) -> Boolean = { keyEvent ->
    when {
        !KeyShortcut.closeUi.matches(keyEvent) && !KeyShortcut.esc.matches(keyEvent) -> false
        else -> {
            // Key up still returns true, so releasing the shortcut is consumed without firing a
            // second close.
            if (keyEvent.type == KeyEventType.KeyDown) {
                onCloseRequest()
            }
            true
        }
    }
}
