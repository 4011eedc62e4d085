/*
 * Exposes the OS light or dark theme to Compose content through a composition local that is
 * refreshed by polling. ProvideSystemTheme must wrap any caller of isSystemThemeDark, because the
 * local has no default and reading it outside the provider throws.
 */
package ixlavik.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.SystemTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.skiko.currentSystemTheme

/**
 * Static local, so a theme change recomposes the whole provided subtree rather than only the
 * readers.
 */
val LocalSystemTheme: ProvidableCompositionLocal<SystemTheme> = staticCompositionLocalOf { error("System theme not provided") }

@ReadOnlyComposable
@Composable
fun isSystemThemeDark(): Boolean {
    // An Unknown theme counts as not dark.
    return LocalSystemTheme.current == SystemTheme.Dark
}

@Composable
fun ProvideSystemTheme(
    content: @Composable () -> Unit,
) {
    // Polls the OS theme once a second, since there is no change notification
    val systemTheme by produceState(currentSystemTheme.asComposeSystemTheme()) {
        // Loop stops when the produceState coroutine is cancelled as the provider leaves
        // composition.
        launch(Dispatchers.IO) {
            while (true) {
                delay(1000)
                // Writing an unchanged theme triggers no recomposition, since the state compares
                // values structurally.
                value = currentSystemTheme.asComposeSystemTheme()
            }
        }
    }

    CompositionLocalProvider(LocalSystemTheme provides systemTheme) {
        content()
    }
}

private fun org.jetbrains.skiko.SystemTheme.asComposeSystemTheme(): SystemTheme {
    return when (this) {
        org.jetbrains.skiko.SystemTheme.LIGHT -> SystemTheme.Light
        org.jetbrains.skiko.SystemTheme.DARK -> SystemTheme.Dark
        org.jetbrains.skiko.SystemTheme.UNKNOWN -> SystemTheme.Unknown
    }
}
