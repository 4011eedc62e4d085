/*
 * Pointer-input modifiers for desktop Compose. onMousePress runs a callback on mouse presses that
 * pass the button, modifier-key and click-count filters, and it can consume the event. Once the
 * underlying AWT event is consumed, later onMousePress handlers for the same press skip it.
 * onOpenContextMenu hands the work to contextMenuOpenDetector.
 */
@file:OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)

package compose.input

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.contextMenuOpenDetector
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.onPointerEvent

/**
 * Defaults accept a single left-button press with no modifier keys held, handled in the Main pass.
 */
fun Modifier.onMousePress(
    button: MouseButton = MouseButton.Left,
    keyboardModifier: KeyboardModifierMatcher = KeyboardModifierMatcher.None,
    clickCount: ClickCount = ClickCount.SINGLE,
    pass: PointerEventPass = PointerEventPass.Main,
    consumeEvent: Boolean = false,
    onPress: (PointerEvent) -> Unit
): Modifier =
    this.onPointerEvent(PointerEventType.Press, pass) { pointerEvent ->
        // One of the child components of this Modifier already consumed this event.
        // Don't give the clients any more events.
        val awtEvent = pointerEvent.awtEventOrNull
        if (awtEvent?.isConsumed == true) return@onPointerEvent

        // All three filters must pass. For example, the second press of a double-click has click
        // count 2, so the SINGLE default rejects it.
        if (!button.matches(pointerEvent) ||
            !keyboardModifier.matches(pointerEvent) ||
            !clickCount.matches(pointerEvent)) {
            return@onPointerEvent
        }

        onPress(pointerEvent)

        // Consumes both the AWT event and every Compose change, so neither the AWT-level check
        // above nor Compose handlers treat the press as unhandled.
        if (consumeEvent) {
            // consume the mouse event
            awtEvent?.consume()

            // consume the Compose pointer changes as well
            pointerEvent.changes.forEach(PointerInputChange::consume)
        }
    }

/**
 * action is also used as the detector key, so passing a different lambda instance gives the
 * detector a new key.
 */
fun Modifier.onOpenContextMenu(
    enabled: Boolean = true,
    action: (Offset) -> Unit): Modifier =
    this.contextMenuOpenDetector(onOpen = action, enabled = enabled, key = action)

enum class MouseButton(private val pointerButton: PointerButton) {
    Left(PointerButton.Primary), Right(PointerButton.Secondary), Middle(PointerButton.Tertiary);

    // Matches only when the event's button equals the mapped PointerButton; a null button matches
    // none.
    fun matches(event: PointerEvent): Boolean = event.button == pointerButton
}

/**
 * Counts are compared exactly, so a third rapid press (count 3) matches neither SINGLE nor DOUBLE.
 */
enum class ClickCount(private val count: Int) {
    SINGLE(1), DOUBLE(2);

    // Events without an AWT source count as single clicks
    fun matches(event: PointerEvent): Boolean = (event.awtEventOrNull?.clickCount ?: 1) == count
}
