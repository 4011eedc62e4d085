/*
 * Holds three format versions and an entry count as read-only values.
 */
package ixlavik.utils

internal class Metadata(
	val storageFormatVersion: Int,
	val itemFormatVersion: Int,
	val entryCount: Int,
	val userMetadataFormatVersion: Int
)
