/*
 * Declares an IOException subclass that only carries a message.
 */
package ixlavik.utils

import java.io.IOException

class CorruptedStoredCollection(message: String) : IOException(message)
