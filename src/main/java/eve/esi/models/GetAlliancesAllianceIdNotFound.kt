/*
 * Decodes a not-found error body for an alliance; error may be absent.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetAlliancesAllianceIdNotFound(
  @Json(name = "error") val error: String? = null
)
