/*
 * Tracks whether the settings window is shown. Open keeps the current pane in Compose state, so
 * reassigning it recomposes readers; its window field is a plain, unobserved property.
 */
package ixlavik.ui.settings

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.awt.ComposeWindow

sealed interface SettingsWindowState {
    @Stable
    class Open(pane: SettingsPane): SettingsWindowState {
        var pane: SettingsPane by mutableStateOf(pane)
        var window: ComposeWindow? = null
    }
    @Stable
    data object Closed: SettingsWindowState
}
