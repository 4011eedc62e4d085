/*
 * Moshi model with a nullable JSON "error" message that defaults to null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PutFleetsFleetIdWingsWingIdNotFound(
    @Json(name = "error")
    val error: String? = null
)
