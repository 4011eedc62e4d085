/*
 * Holds a gateway timeout error body decoded by Moshi; timeout stays null when omitted.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GatewayTimeout(
  @Json(name = "error") val error: String,
  @Json(name = "timeout") val timeout: Int? = null
)
