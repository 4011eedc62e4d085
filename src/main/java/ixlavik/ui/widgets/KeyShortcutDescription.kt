package ixlavik.ui.widgets

/**
 * The String vararg constructor makes one single-key shortcut per string, so "A", "B" gives two
 * shortcuts, not one two-key shortcut.
 */
data class KeyShortcutDescription(
    val description: String,
    val keys: List<DisplayedKeyShortcut>,
) {
    /**
     * Alternative constructor taking the key shortcuts as varargs.
     */
    constructor(
        description: String,
        vararg keys: DisplayedKeyShortcut,
    ): this(
        description = description,
        keys = keys.toList(),
    )

    /**
     * Alternative constructor where each key shortcut is a single key.
     */
    constructor(
        description: String,
        vararg keys: String,
    ): this(
        description = description,
        keys = keys.map { DisplayedKeyShortcut(it) },
    )
}
