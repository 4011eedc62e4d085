/*
 * Turns an enabled flag into a Material content alpha and provides it to a composable subtree, so
 * content inside reads high alpha when enabled and disabled alpha otherwise.
 */
package compose.utils

import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * Needs a composable context because high and disabled are read from the current theme.
 */
@Composable
internal fun ContentAlpha.enabled(enabled: Boolean) : Float =
    if (enabled) high else disabled

@Composable
internal fun ProvideEnabledLocalContentAlpha(
    enabled: Boolean,
    content: @Composable () -> Unit,
) = CompositionLocalProvider(
    LocalContentAlpha provides ContentAlpha.enabled(enabled),
) {
    // Runs inside the provider, so any LocalContentAlpha read within sees the chosen alpha.
    content()
}
