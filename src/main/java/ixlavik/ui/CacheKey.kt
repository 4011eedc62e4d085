package ixlavik.ui

import androidx.compose.ui.unit.Density

/**
 * Identifies a cached resource loaded from [path] at the given [density].
 */
internal data class CacheKey(
    val path: String,
    val density: Density
)
