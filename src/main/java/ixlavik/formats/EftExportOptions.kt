package ixlavik.formats

import kotlinx.serialization.Serializable

/** Which parts of a fit to include when exporting it in EFT format. */
@Serializable
data class EftExportOptions(
  val loadedCharges: Boolean = true,
  val implants: Boolean = true,
  val boosters: Boolean = true,
  val cargo: Boolean = true,
  val mutatedAttributes: Boolean = true) {

  companion object {
    /**
     * Same as the defaults; names the full export explicitly at call sites.
     */
    val includeAll = EftExportOptions(true, true, true, true, true)
  }
}
