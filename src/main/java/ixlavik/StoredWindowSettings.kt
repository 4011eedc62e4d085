/*
 * Sealed contract for persisted window settings, each carrying mutable, nullable saved bounds.
 */
package ixlavik

sealed interface StoredWindowSettings {
    var bounds: StoredWindowBounds?
}
