/*
 * Read-only list of the given size in which every element reads as null, cast unchecked to T.
 */
package ixlavik.utils

internal class Nulls<T>(override val size: Int) : AbstractList<T>() {
    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): T = null as T
}
