/*
 * Pairs fit and skill set item format versions; a null skill set version means skill sets are
 * absent.
 */
package ixlavik.storage

internal class StoredItemFormatVersions(val fits: Int, val skillSets: Int?)
