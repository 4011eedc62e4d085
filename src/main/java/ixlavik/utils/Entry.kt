/*
 * Pairs an item with a position and length; a null item means deleted.
 */
package ixlavik.utils

internal class Entry<T>(val item: T?, val position: Long, val length: Int) {

	val isDeleted: Boolean get() = item == null



	fun deleted(): Entry<T> = Entry(null, position, length)
}
