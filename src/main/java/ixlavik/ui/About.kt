/*
 * Shows the About dialog, governed by one top-level flag: showAboutDialog sets it and closing the
 * dialog clears it. AboutDialog also registers the desktop's About action, where supported, to set
 * the same flag, and composes its window only while the flag is set.
 */
package ixlavik.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberDialogState
import java.awt.Desktop
import ixlavik.IxlavikDialogWindow

/**
 * Top-level state, so every caller shares it and reading value in a composable recomposes it on
 * change.
 */
private val isAboutDialogShown = mutableStateOf(false)

fun showAboutDialog() {
    isAboutDialogShown.value = true
}

/**
 * What the program is.
 */
@Composable
fun AboutContent(modifier: Modifier = Modifier) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.medium)) {
        Text("Ixlavik", style = IxlavikTheme.textStyles.hugeTitle)
        Text("A ship-fitting program: it keeps your fits, edits them module by module, and shows the numbers " +
            "its fitting engine computes from the game data, the skills and the fit.")
    }
}

/**
 * The About dialog, shown by the desktop's About action (where the desktop has one) or by [showAboutDialog].
 */
@Composable
fun AboutDialog(window: ComposeWindow) {
    // Runs again only when the window changes; onDispose does nothing, so the handler stays
    // registered.
    DisposableEffect(window) {
        val desktop = Desktop.getDesktop()
        // Desktop.setAboutHandler throws UnsupportedOperationException where the action is
        // unsupported, hence the check.
        if (desktop.isSupported(Desktop.Action.APP_ABOUT)) {
            desktop.setAboutHandler { showAboutDialog() }
        }
        onDispose { }
    }
    // Returns after the effect, so the handler is registered even while the dialog is hidden.
    if (!isAboutDialogShown.value) return
    // A centered, fixed-size, non-resizable window whose close request clears the flag.
    IxlavikDialogWindow(
        onCloseRequest = { isAboutDialogShown.value = false },
        state = rememberDialogState(position = WindowPosition(Alignment.Center), size = DpSize(420.dp, 220.dp)),
        title = "About Ixlavik",
        resizable = false,
    ) {
        AboutContent(Modifier.fillMaxSize().background(IxlavikTheme.colors.base.background).padding(IxlavikTheme.spacing.larger))
    }
}
