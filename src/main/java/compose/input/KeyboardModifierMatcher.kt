/*
 * Describes which keyboard modifiers must be held, released or disregarded for a Compose key or
 * pointer event to count as a match. Ctrl, Meta, Alt and Shift each get a
 * KeyboardModifierRequirement, and a matcher accepts an event only when all four requirements
 * hold. Builder methods return a copy with one modifier set to PRESSED and the rest unchanged, so
 * they can be chained from the presets in the companion. cmd resolves the platform command key
 * through hostOs.
 */
package compose.input

import androidx.compose.runtime.Immutable
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.isAltPressed
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isMetaPressed
import androidx.compose.ui.input.pointer.isShiftPressed
import org.jetbrains.skiko.OS
import org.jetbrains.skiko.hostOs

/**
 * Every field defaults to UNPRESSED, so a matcher rejects any modifier it does not name: Ctrl
 * fails for Ctrl+Shift unless shift is IGNORED.
 */
@Immutable
data class KeyboardModifierMatcher(
    val ctrl: KeyboardModifierRequirement = KeyboardModifierRequirement.UNPRESSED,
    val meta: KeyboardModifierRequirement = KeyboardModifierRequirement.UNPRESSED,
    val alt: KeyboardModifierRequirement = KeyboardModifierRequirement.UNPRESSED,
    val shift: KeyboardModifierRequirement = KeyboardModifierRequirement.UNPRESSED,
) {

    companion object {
        val None = KeyboardModifierMatcher()
        val Ctrl = None.ctrl()
        val Meta = None.meta()
        val Alt = None.alt()
        val Shift = None.shift()
        /**
         * Accepts Shift either up or down but still requires Ctrl, Meta and Alt to be released.
         */
        val IgnoreShift = KeyboardModifierMatcher(shift = KeyboardModifierRequirement.IGNORED)
        /**
         * hostOs is read once when the companion is initialised, so command is fixed to the
         * platform the app runs on.
         */
        val command = None.cmd()
    }

    /**
     * Builders compose, e.g. None.ctrl().shift() requires Ctrl and Shift while still rejecting
     * Meta and Alt.
     */
    fun ctrl(): KeyboardModifierMatcher = KeyboardModifierMatcher(
        ctrl = KeyboardModifierRequirement.PRESSED,
        meta = meta,
        alt = alt,
        shift = shift
    )

    fun meta(): KeyboardModifierMatcher {
        return KeyboardModifierMatcher(
        ctrl = ctrl,
        meta = KeyboardModifierRequirement.PRESSED,
        alt = alt,
        shift = shift
    )}

    fun alt(): KeyboardModifierMatcher = KeyboardModifierMatcher(
        ctrl = ctrl,
        meta = meta,
        alt = KeyboardModifierRequirement.PRESSED,
        shift = shift
    )

    fun shift(): KeyboardModifierMatcher = KeyboardModifierMatcher(
        ctrl = ctrl,
        meta = meta,
        alt = alt,
        shift = KeyboardModifierRequirement.PRESSED
    )

    // Command is Meta on macOS and Ctrl elsewhere
    fun cmd(): KeyboardModifierMatcher = KeyboardModifierMatcher(
        ctrl = if (hostOs == OS.MacOS) ctrl else KeyboardModifierRequirement.PRESSED,
        meta = if (hostOs == OS.MacOS) KeyboardModifierRequirement.PRESSED else meta,
        alt = alt,
        shift = shift
    )



    /**
     * All four checks must pass; the && chain stops at the first modifier that fails.
     */
    internal fun matches(event: KeyEvent): Boolean {
        return ctrl.matches(event.isCtrlPressed) &&
            meta.matches(event.isMetaPressed) &&
            alt.matches(event.isAltPressed) &&
            shift.matches(event.isShiftPressed)
    }

    /**
     * Applies the same rule to mouse events, reading the modifier state carried by the pointer
     * event.
     */
    internal fun matches(event: PointerEvent): Boolean {
        val keyboardModifiers = event.keyboardModifiers

        return ctrl.matches(keyboardModifiers.isCtrlPressed) &&
            meta.matches(keyboardModifiers.isMetaPressed) &&
            alt.matches(keyboardModifiers.isAltPressed) &&
            shift.matches(keyboardModifiers.isShiftPressed)
    }
}

enum class KeyboardModifierRequirement {
    PRESSED, UNPRESSED, IGNORED;

    /**
     * For example, UNPRESSED with isPressed = true gives false, while IGNORED gives true for
     * either value.
     */
    fun matches(isPressed: Boolean): Boolean = when (this) {
        PRESSED -> isPressed
        UNPRESSED -> !isPressed
        IGNORED -> true
    }
}
