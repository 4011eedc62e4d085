package ixlavik

import kotlinx.serialization.Serializable

/**
 * A window showing a fit; a null fit id marks a free slot.
 */
@Serializable
data class StoredFitWindowSettings(
    var fitId: Int? = null,
    override var bounds: StoredWindowBounds? = null
) : StoredWindowSettings
