/*
 * Shares one KeyShortcutsManager down the composition tree; the default manager is remembered, so
 * it survives recomposition.
 */
package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember

val LocalKeyShortcutsManager = compositionLocalOf<KeyShortcutsManager> {
    // Reading this local without a provider above it fails at once instead of falling back to a
    // default.
    error("No KeyShortcutsManager provided here")
}

@Composable
fun ProvideKeyShortcutsManager(
    keyShortcutsManager: KeyShortcutsManager = remember { KeyShortcutsManager() },
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalKeyShortcutsManager provides keyShortcutsManager,
        content = content
    )
}
