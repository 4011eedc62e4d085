/*
 * Wraps content in a box that flashes the theme's highlight color and fades it out over one
 * second. It does this each time the observed value differs from the last one seen.
 */
package ixlavik.utils

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import ixlavik.ui.IxlavikTheme

/**
 * Shows [content], and briefly highlights it each time [value] changes.
 */
@Composable
fun AttractAttentionOnValueChange(
    value: Any?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val highlight = remember { Animatable(0f) }
    // A one-element array keeps the last seen value across recompositions as a plain object, so
    // writing to it triggers no recomposition.
    val lastValue = remember { arrayOf(value) }
    LaunchedEffect(value) {
        // On the first composition the stored value equals the current one, so the effect returns
        // without a flash.
        if (lastValue[0] == value)
            return@LaunchedEffect
        lastValue[0] = value
        // Snapping to full strength restarts the fade. A newer value change cancels this effect
        // and starts a fresh one.
        highlight.snapTo(1f)
        highlight.animateTo(0f, tween(durationMillis = 1000))
    }
    val color = IxlavikTheme.colors.valueChangedHighlight
    // The drawn alpha is the theme color's alpha scaled by the animated 0..1 value.
    Box(modifier.drawBehind { drawRect(color.copy(alpha = color.alpha * highlight.value)) }) {
        content()
    }
}
