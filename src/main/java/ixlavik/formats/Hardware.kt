/*
 * Holds one hardware entry read from a fit, with optional mutation fields.
 */
package ixlavik.formats

data class Hardware(
    val type: String,
    val slot: String,
    val quantity: Int?,
    val baseType: String?,
    val mutaplasmid: String?,
    val mutatedAttrs: String?
)
