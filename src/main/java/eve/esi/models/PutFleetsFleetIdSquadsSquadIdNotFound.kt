/*
 * Holds a single nullable "error" string from JSON, null unless it is set.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PutFleetsFleetIdSquadsSquadIdNotFound(
    @Json(name = "error")
    val error: String? = null
)
