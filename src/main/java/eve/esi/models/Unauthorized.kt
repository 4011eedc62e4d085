/*
 * Moshi model for a required JSON "error" string, which is never null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class Unauthorized(
    @Json(name = "error")
    val error: String
)
