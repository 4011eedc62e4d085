/*
 * Bundles a total fit count with the stored fits and the unsuccessful ones.
 */
package ixlavik.formats

import ixlavik.storage.StoredFit

class XmlFitsResult(
    val totalFitsCount: Int,
    val fits: List<StoredFit>,
    val unsuccessful: List<UnloadedFit>,
)
