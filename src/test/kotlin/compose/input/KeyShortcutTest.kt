/*
 * Checks when a key shortcut matches a key-down event. The Ctrl matcher needs exactly Ctrl, the
 * IgnoreShift matcher accepts the key with or without Shift, and the enter shortcuts cover numpad
 * Enter but not Shift+Enter.
 */
package compose.input

import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class KeyShortcutTest {

    /**
     * Builds key-down events through an internal Compose constructor, setting the key and the Ctrl
     * and Shift flags.
     */
    @OptIn(InternalComposeUiApi::class)
    private fun keyDown(key: Key, ctrl: Boolean = false, shift: Boolean = false) =
        KeyEvent(key, KeyEventType.KeyDown, isCtrlPressed = ctrl, isShiftPressed = shift)

    @Test
    fun matchesItsKeyWithExactlyItsModifiers() {
        val ctrlC = KeyShortcut(Key.C, KeyboardModifierMatcher.Ctrl)
        assertTrue(ctrlC.matches(keyDown(Key.C, ctrl = true)))
        assertFalse(ctrlC.matches(keyDown(Key.C)))
        // An extra Shift makes Ctrl+C fail, so the Ctrl matcher requires the exact set of
        // modifiers.
        assertFalse(ctrlC.matches(keyDown(Key.C, ctrl = true, shift = true)))
        assertFalse(ctrlC.matches(keyDown(Key.V, ctrl = true)))

        val ignoreShift = KeyShortcut(Key.A, KeyboardModifierMatcher.IgnoreShift)
        assertTrue(ignoreShift.matches(keyDown(Key.A, shift = true)) && ignoreShift.matches(keyDown(Key.A)))
        assertFalse(ignoreShift.matches(keyDown(Key.A, ctrl = true)))

        assertTrue(KeyShortcut.anyEnter().any { it.matches(keyDown(Key.NumPadEnter)) })
        // Shift+Enter matches none of the shortcuts returned by anyEnter.
        assertFalse(KeyShortcut.anyEnter().any { it.matches(keyDown(Key.Enter, shift = true)) })
    }
}
