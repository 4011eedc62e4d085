package ixlavik.fitting.utils

/**
 * Returns a function that computes [f] once per argument and then answers from a cache (null
 * results included).
 */
fun <K, V> memoize(f: (K) -> V): (K) -> V {
    val cache = HashMap<K, V>()
    return { key ->
        synchronized(cache) {
            // Checking membership rather than using get lets cached null results count as hits
            // instead of being recomputed.
            if (key in cache) {
                @Suppress("UNCHECKED_CAST")
                return@synchronized cache[key] as V
            }
            f(key).also { cache[key] = it }
        }
    }
}
