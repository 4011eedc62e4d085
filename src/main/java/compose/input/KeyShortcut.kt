/*
 * Describes keyboard shortcuts as a key plus a modifier requirement and attaches them to
 * composables as key handlers. A KeyShortcut matches a KeyEvent when the key is equal and its
 * KeyboardModifierMatcher accepts the event. onKeyShortcut turns a collection of shortcuts into a
 * single handler that reacts only to key-down events. For each match it runs the action on a fresh
 * KeyShortcutScope and reports that scope's consumeEvent flag back to Compose. The single-shortcut
 * and bare-key overloads only wrap their argument in a list and delegate to it. displayString
 * renders a shortcut with symbols on macOS and with words elsewhere.
 */
package compose.input

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import org.jetbrains.skiko.OS
import org.jetbrains.skiko.hostOs

/**
 * A key together with the modifiers that must (or must not) be held with it.
 */
@Immutable
data class KeyShortcut(
    val key: Key,
    val keyModifier: KeyboardModifierMatcher = KeyboardModifierMatcher.None,
) {

    companion object {
        val closeUi = KeyShortcut(Key.W, KeyboardModifierMatcher.command)
        val esc = KeyShortcut(Key.Escape)
        /**
         * Two shortcuts for one action. Pass the whole collection to onKeyShortcut so that either
         * one triggers it.
         */
        val deleteItem: Collection<KeyShortcut> = listOf(
            KeyShortcut(Key.Delete),
            KeyShortcut(Key.Backspace, KeyboardModifierMatcher.command)
        )
        val copyToClipboard = KeyShortcut(Key.C, KeyboardModifierMatcher.command)
        val renameItem = KeyShortcut(Key.F2)

        /**
         * Pairs the main Enter key with the keypad Enter under the same modifier requirement, so
         * both keys fire the same action.
         */
        fun anyEnter(keyModifier: KeyboardModifierMatcher = KeyboardModifierMatcher.None): Collection<KeyShortcut> =
            listOf(KeyShortcut(Key.Enter, keyModifier), KeyShortcut(Key.NumPadEnter, keyModifier))
    }

    /**
     * Both checks must pass. What counts as a modifier match is decided entirely by keyModifier.
     */
    fun matches(event: KeyEvent): Boolean = event.key == key && keyModifier.matches(event)

    fun displayString(): String {
        val isMac = hostOs == OS.MacOS
        // Only requirements equal to PRESSED are shown, always in the order ctrl, alt, shift,
        // meta. For example, Key.A requiring ctrl and shift renders as "⌃⇧A" on macOS and as
        // "Ctrl+Shift+A" elsewhere.
        val modifiers = listOfNotNull(
            (if (isMac) "⌃" else "Ctrl").takeIf { keyModifier.ctrl == KeyboardModifierRequirement.PRESSED },
            (if (isMac) "⌥" else "Alt").takeIf { keyModifier.alt == KeyboardModifierRequirement.PRESSED },
            (if (isMac) "⇧" else "Shift").takeIf { keyModifier.shift == KeyboardModifierRequirement.PRESSED },
            (if (isMac) "⌘" else "Meta").takeIf { keyModifier.meta == KeyboardModifierRequirement.PRESSED },
        )
        // AWT's getKeyText turns the key's native code into a readable name.
        val keyText = java.awt.event.KeyEvent.getKeyText(key.nativeKeyCode)
        return (modifiers + keyText).joinToString(if (isMac) "" else "+")
    }

    override fun toString() = displayString()
}

/**
 * The receiver of a key shortcut action; setting [consumeEvent] to false lets the event go on to
 * other handlers.
 */
class KeyShortcutScope(var consumeEvent: Boolean)

/**
 * Runs [keyAction] when a key-down event matches any of [keys].
 */
fun Modifier.onKeyShortcut(
    keys: Collection<KeyShortcut>,
    onPreview: Boolean = false,
    consumeEvent: Boolean = true,
    keyAction: KeyShortcutScope.() -> Unit
): Modifier {
    /**
     * Returns true only for a KeyDown event that matches some shortcut and whose action left
     * consumeEvent true. Key-up events are never consumed.
     */
    val handler = { event: KeyEvent ->
        if ((event.type == KeyEventType.KeyDown) && keys.any { it.matches(event) })
            KeyShortcutScope(consumeEvent).apply(keyAction).consumeEvent
        else
            false
    }
    /**
     * Preview handlers run from parent to child before the focused element's handlers, and regular
     * ones run afterwards from child to parent.
     */
    return if (onPreview) this.onPreviewKeyEvent(handler) else this.onKeyEvent(handler)
}

fun Modifier.onKeyShortcut(
    keyShortcut: KeyShortcut,
    onPreview: Boolean = false,
    consumeEvent: Boolean = true,
    keyAction: KeyShortcutScope.() -> Unit
): Modifier = onKeyShortcut(listOf(keyShortcut), onPreview, consumeEvent, keyAction)

fun Modifier.onKeyShortcut(
    key: Key,
    onPreview: Boolean = false,
    consumeEvent: Boolean = true,
    keyAction: KeyShortcutScope.() -> Unit
): Modifier = onKeyShortcut(KeyShortcut(key), onPreview, consumeEvent, keyAction)
