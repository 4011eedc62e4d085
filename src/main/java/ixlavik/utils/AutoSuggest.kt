package ixlavik.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suggests items for a query; null means no suggestions at all (e.g. the query is too short).
 */
interface AutoSuggest<T> : suspend (String) -> List<T>?

fun <T> AutoSuggest(suggest: suspend (query: String) -> List<T>?): AutoSuggest<T> = object : AutoSuggest<T> {
    /**
     * Only forwards to the lambda; it exists so a plain lambda can serve as an AutoSuggest.
     */
    override suspend fun invoke(query: String) = suggest(query)
}

/**
 * Suggests the given items when the query is empty.
 */
fun <T> AutoSuggest<T>.onEmptyQueryReturn(items: () -> List<T>): AutoSuggest<T> =
    AutoSuggest { query -> if (query.isEmpty()) items() else this(query) }

/**
 * A null result stays null, so "no suggestions" is not turned into an empty list.
 */
fun <T> AutoSuggest<T>.filterResults(predicate: (T) -> Boolean): AutoSuggest<T> =
    AutoSuggest { query -> this(query)?.filter(predicate) }

/**
 * Suggests the items whose names contain every word of the query (ignoring case), once the query
 * has [minChars] characters; ordered by [comparator], or with [sortMatchesAfterCriteria] first by
 * how well the name matches (the whole name, its start, the start of a word, anywhere).
 */
fun <T> Collection<T>.autoSuggest(
    minChars: Int,
    nameOf: (T) -> String,
    comparator: Comparator<in T>,
    sortMatchesAfterCriteria: Boolean = false,
): AutoSuggest<T> = AutoSuggest { query ->
    val trimmedQuery = query.trim()
    // Returns null, not an empty list, below minChars; minChars counts characters after trimming.
    if (trimmedQuery.length < minChars) return@AutoSuggest null
    // Matching scans the whole collection, so it runs on Dispatchers.Default rather than the
    // caller's dispatcher.
    withContext(Dispatchers.Default) {
        // Repeated spaces give empty pieces, which are dropped: "  ab   cd " gives the words ab
        // and cd.
        val words = trimmedQuery.split(' ').filter { it.isNotEmpty() }
        val matches = filter { item ->
            val name = nameOf(item)
            words.all { name.contains(it, ignoreCase = true) }
        }
        if (!sortMatchesAfterCriteria)
            matches.sortedWith(comparator)
        else {
            // For the query "shield ext": "Shield Extender" ranks 1, and "Large Shield Extender"
            // ranks 2 because one of its words starts with "shield".
            fun matchRank(item: T): Int {
                val name = nameOf(item)
                return when {
                    name.equals(trimmedQuery, ignoreCase = true) -> 0
                    name.startsWith(trimmedQuery, ignoreCase = true) -> 1
                    name.split(' ').any { it.startsWith(words.first(), ignoreCase = true) } -> 2
                    else -> 3
                }
            }
            // Within a rank, items keep the comparator's order.
            matches.sortedWith(compareBy<T> { matchRank(it) }.then(comparator))
        }
    }
}
