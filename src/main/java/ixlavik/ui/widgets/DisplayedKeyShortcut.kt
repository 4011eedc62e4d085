package ixlavik.ui.widgets

/**
 * Instances are equal only when the keys match in order and the multipliers match.
 */
data class DisplayedKeyShortcut(
    val keys: List<String>,
    val verticalShiftMultiplier: Float? = null,
) {
    /**
     * Alternative constructor for shortcuts that only have a single key.
     */
    constructor(
        key: String,
        verticalShiftMultiplier: Float? = null,
    ) : this(
        keys = listOf(key),
        verticalShiftMultiplier = verticalShiftMultiplier,
    )
}
