/*
 * Counts recompositions per string tag. An instance reaches composables through a static
 * composition local, and the companion recomposed call is a no-op when none is provided. Counts
 * persist until reset.
 */
package ixlavik.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

class CompositionCounters {
    /**
     * A mutable holder lets recomposed increment in place without putting the entry back.
     */
    private class Counter(var value: Int = 0)

    private val counterByTag = mutableMapOf<String, Counter>()

    fun recomposed(tag: String) {
        val counter = counterByTag.getOrPut(tag) {
            Counter()
        }
        counter.value++
    }

    /**
     * A tag never recorded reads as 0.
     */
    fun get(tag: String): Int = counterByTag[tag]?.value ?: 0

    fun reset() {
        counterByTag.clear()
    }

    companion object {
        @Composable
        inline fun recomposed(tag: String) {
            LocalCompositionCounters.current?.recomposed(tag)
        }
    }
}

/**
 * The null default makes counting optional.
 */
val LocalCompositionCounters = staticCompositionLocalOf<CompositionCounters?> { null }

@Composable
fun ProvideCompositionCounters(
    compositionCounters: CompositionCounters,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalCompositionCounters provides compositionCounters,
        content = content
    )
}
