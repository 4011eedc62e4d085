/*
 * Keeps a registry from key shortcuts to the actions that composables register for them, and
 * dispatches key events to it. register adds an action while its caller stays in composition and
 * removes it when the caller leaves. onKeyEvent finds the first matching shortcut and runs every
 * action registered for it on key down.
 */
package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

import compose.input.KeyShortcut

class KeyShortcutsManager {

    /**
     * Each State holds the latest lambda, so invoking its value calls whatever was most recently
     * passed to register.
     */
    internal val actionsByShortcut = mutableMapOf<KeyShortcut, MutableList<State<() -> Unit>>>()

    @Composable
    fun register(shortcut: KeyShortcut, action: () -> Unit) {
        val currentAction = rememberUpdatedState(action)
        // Keyed on the State object, which rememberUpdatedState keeps across recompositions, so a
        // new lambda does not re-register the action.
        DisposableEffect(shortcut, currentAction) {
            val actions = actionsByShortcut.getOrPut(shortcut, ::mutableListOf)
            actions.add(element = currentAction)

            onDispose {
                actions.remove(element = currentAction)
                // Dropping empty lists keeps a shortcut with no actions from matching and
                // consuming events.
                if (actions.isEmpty()) {
                    actionsByShortcut.remove(key = shortcut)
                }
            }
        }
    }

    fun onKeyEvent(keyEvent: KeyEvent): Boolean {
        return actionsByShortcut
            .entries
            .firstOrNull { (shortcut, actions) ->
                shortcut.matches(keyEvent)
            }
            ?.let { (shortcut, actions) ->
                when (keyEvent.type) {
                    KeyEventType.KeyDown -> {
                        actions.forEach { action ->
                            action.value()
                        }
                    }

                    else -> {
                        // Do nothing
                    }
                }
                // A matched event of any type is reported as handled, so the key up of a shortcut
                // is consumed too; no match yields false.
                true
            } ?: false
    }
}
