/*
 * Names a fit and its ship type; XmlFitsResult lists these as unsuccessful.
 */
package ixlavik.formats

class UnloadedFit(
    val name: String,
    val shipTypeName: String,
)
