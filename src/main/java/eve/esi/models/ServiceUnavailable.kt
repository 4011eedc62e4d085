/*
 * Holds a non-null "error" string that has no default value, mapped by Moshi.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class ServiceUnavailable(
    @Json(name = "error")
    val error: String
)
