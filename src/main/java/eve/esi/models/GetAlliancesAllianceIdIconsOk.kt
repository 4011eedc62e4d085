/*
 * Decodes alliance icon strings at two pixel sizes; each stays null when omitted.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetAlliancesAllianceIdIconsOk(
  @Json(name = "px128x128") val px128x128: String? = null,
  @Json(name = "px64x64") val px64x64: String? = null
)
