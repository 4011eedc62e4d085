/*
 * Moshi model carrying one JSON "name" string, which is non-null and has no default.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PutFleetsFleetIdSquadsSquadIdNaming(
    @Json(name = "name")
    val name: String
)
