package ixlavik

import kotlinx.serialization.Serializable

/**
 * The colour theme chosen in the settings; [System] follows the system's theme.
 */
@Serializable
enum class ColorThemeStyle {
    /**
     * Serialized by constant name, so renaming a constant stops saved settings from reading back.
     */
    System,
    Light,
    Dark,
}
