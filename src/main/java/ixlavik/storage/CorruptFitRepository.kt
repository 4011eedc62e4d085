/*
 * An IllegalArgumentException thrown, for example, on an unknown metadata format version.
 */
package ixlavik.storage

class CorruptFitRepository(message: String) : IllegalArgumentException(message)
