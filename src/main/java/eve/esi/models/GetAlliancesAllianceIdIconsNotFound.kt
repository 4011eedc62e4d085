/*
 * Decodes a not-found error body for alliance icons; error may be absent.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetAlliancesAllianceIdIconsNotFound(
  @Json(name = "error") val error: String? = null
)
