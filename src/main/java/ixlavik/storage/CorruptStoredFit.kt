/*
 * An IllegalArgumentException thrown, for example, for an unknown extra module attribute id.
 */
package ixlavik.storage

class CorruptStoredFit(message: String) : IllegalArgumentException(message)
