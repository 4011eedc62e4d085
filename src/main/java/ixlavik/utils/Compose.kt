/*
 * Small Jetpack Compose helpers: conditional modifier chaining, text selection, focus callbacks, a
 * set view over a map, a state wrapper with a write hook, and single-axis offsets. Each focus
 * helper launches an effect keyed on its interaction source and collects that source's
 * interactions for as long as the effect stays in composition.
 */
package ixlavik.utils

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/**
 * When condition is false the receiver comes back unchanged; when true the lambda runs with the
 * receiver as `this`, so it should append to it rather than start a fresh Modifier.
 */
inline fun Modifier.thenIf(condition: Boolean, modifier: Modifier.() -> Modifier) =
    if (condition) {
        modifier()
    } else {
        this
    }

/**
 * The range ends at the text length, so "abc" gives TextRange(0, 3), while empty text gives a
 * collapsed (0, 0) cursor.
 */
fun TextFieldValue.withAllTextSelected() = this.copy(selection = TextRange(0, this.text.length))

@Composable
inline fun InteractionSource.onGainedFocus(crossinline action: () -> Unit) = LaunchedEffect(this) {
    // A new source restarts the effect and drops the old collector.
    interactions.collect { interaction ->
        if (interaction is FocusInteraction.Focus)
            action()
    }
}

/**
 * Invokes [action] when an unfocus follows a focus interaction.
 */
@Composable
inline fun InteractionSource.onLostFocus(crossinline action: () -> Unit) = LaunchedEffect(this) {
    // An Unfocus with no preceding Focus leaves this false, so it is ignored.
    var hadFocus = false
    interactions.collect { interaction ->
        if (interaction is FocusInteraction.Focus) {
            hadFocus = true
        } else if (interaction is FocusInteraction.Unfocus) {
            if (hadFocus)
                action()
            // Cleared after each Unfocus, so a repeated Unfocus fires nothing until a new Focus
            // arrives.
            hadFocus = false
        }
    }
}

fun Modifier.nonFocusable() = this.focusProperties { canFocus = false }

/**
 * Returns a mutable set view of the map's keys; added elements are mapped to [Unit].
 */
fun <T> MutableMap<T, Unit>.asMutableSet(): MutableSet<T> = object : AbstractMutableSet<T>() {
    // put returns the previous value, so null means the key was new; a duplicate add returns
    // false.
    override fun add(element: T) = (this@asMutableSet.put(element, Unit) == null)

    override fun remove(element: T) = this@asMutableSet.keys.remove(element)

    override fun isEmpty() = this@asMutableSet.isEmpty()

    override fun iterator() = this@asMutableSet.keys.iterator()

    override val size get() = this@asMutableSet.size
}

/**
 * Only writes through the returned wrapper call onSet, even when the value is unchanged; writes
 * made directly on the original state do not.
 */
fun <T> MutableState<T>.onSet(onSet: (T) -> Unit): MutableState<T> = object : MutableState<T> {
    override var value: T
        get() = this@onSet.value
        set(value) {
            this@onSet.value = value
            onSet(value)
        }

    override operator fun component1() = this@onSet.component1()

    // The destructured setter assigns the wrapper's value, so it also calls onSet.
    override operator fun component2(): (T) -> Unit = { value = it }
}

fun DpOffsetX(x: Dp) = DpOffset(x = x, y = 0.dp)
fun DpOffsetY(y: Dp) = DpOffset(x = 0.dp, y = y)
