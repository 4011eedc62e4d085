/*
 * Moshi-mapped body that reads JSON "wing_id" into a non-nullable Long with no default.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PostFleetsFleetIdWingsCreated(
    @Json(name = "wing_id")
    val wingId: Long
)
