package ixlavik

import kotlinx.serialization.Serializable
import ixlavik.formats.EftExportOptions

/**
 * The fit export options kept in the settings.
 */
@Serializable
data class FitExportOptionSettings(
    val eftExportOptions: EftExportOptions
)
