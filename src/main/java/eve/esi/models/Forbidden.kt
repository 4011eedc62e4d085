/*
 * Holds a forbidden error body decoded by Moshi; ssoStatus stays null when omitted.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class Forbidden(
  @Json(name = "error") val error: String,
  @Json(name = "sso_status") val ssoStatus: Int? = null
)
