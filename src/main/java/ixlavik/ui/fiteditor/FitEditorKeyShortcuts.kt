/*
 * Collects, in one object, the key shortcuts the fit editor's rows and grid listen for. Slot
 * shortcuts act on the selected row.
 */
package ixlavik.ui.fiteditor

import androidx.compose.ui.input.key.Key
import compose.input.KeyShortcut
import compose.input.KeyboardModifierMatcher

/**
 * The keys of the fit editor; the slot ones act on the selected slot.
 */
object FitEditorKeyShortcuts {

    val clearSlot: Collection<KeyShortcut> = KeyShortcut.deleteItem

    /**
     * Matches with Shift held or not.
     */
    val addOneItem = KeyShortcut(Key.Equals, KeyboardModifierMatcher.IgnoreShift)

    val removeOneItem = KeyShortcut(Key.Minus)

    val toggleItemEnabled: Collection<KeyShortcut> = listOf(KeyShortcut(Key.E))

    val toggleItemPrimaryState: Collection<KeyShortcut> = listOf(KeyShortcut(Key.Spacebar))

    val toggleItemOnline = KeyShortcut(Key.O)

    val toggleItemOverheated = KeyShortcut(Key.H)

    val moveSlotUpKeyShortcut = KeyShortcut(Key.DirectionUp, KeyboardModifierMatcher.Alt)

    val moveSlotDownKeyShortcut = KeyShortcut(Key.DirectionDown, KeyboardModifierMatcher.Alt)

    val cutItemToClipboard = KeyShortcut(Key.X, KeyboardModifierMatcher.command)

    val copyItemToClipboard = KeyShortcut(Key.C, KeyboardModifierMatcher.command)

    val pasteItemFromClipboard = KeyShortcut(Key.V, KeyboardModifierMatcher.command)

    /**
     * Alt, unlike copy's command modifier, keeps this apart from copying to the clipboard.
     */
    val addToCargohold = KeyShortcut(Key.C, KeyboardModifierMatcher.Alt)

    val mutate = KeyShortcut(Key.M, KeyboardModifierMatcher.Alt)

    val revertToBase = KeyShortcut(Key.B, KeyboardModifierMatcher.Alt)

    /**
     * Shift with 1, 2 or 3 picks each tactical mode.
     */
    val setDefenseMode = KeyShortcut(Key.One, KeyboardModifierMatcher.Shift)

    val setSharpshooterMode = KeyShortcut(Key.Two, KeyboardModifierMatcher.Shift)

    val setPropulsionMode = KeyShortcut(Key.Three, KeyboardModifierMatcher.Shift)

    val undo = KeyShortcut(Key.Z, KeyboardModifierMatcher.command)

    /**
     * Either key combination redoes.
     */
    val redo: Collection<KeyShortcut> = listOf(
        KeyShortcut(Key.Z, KeyboardModifierMatcher.command.shift()),
        KeyShortcut(Key.Y, KeyboardModifierMatcher.command)
    )

    val startEditing: Collection<KeyShortcut> = KeyShortcut.anyEnter()

    /**
     * Read by carouselShortcuts to step through an item's variations.
     */
    val carouselNext = KeyShortcut(Key.DirectionRight)

    val carouselPrevious = KeyShortcut(Key.DirectionLeft)

}
