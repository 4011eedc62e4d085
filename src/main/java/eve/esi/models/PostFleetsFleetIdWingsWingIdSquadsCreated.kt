/*
 * Moshi-mapped body that reads JSON "squad_id" into a non-nullable Long with no default.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PostFleetsFleetIdWingsWingIdSquadsCreated(
    @Json(name = "squad_id")
    val squadId: Long
)
