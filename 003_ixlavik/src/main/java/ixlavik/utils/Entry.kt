package ixlavik.utils

private class Entry<T : Any>(val item: T?, val position: Long, val length: Int) {

	val isDeleted: Boolean get() = item == null



	/**
	 * Keeps position and length; only the item is cleared to mark deletion.
	 */
	fun deleted(): Entry<T> = Entry(null, position, length)
}
