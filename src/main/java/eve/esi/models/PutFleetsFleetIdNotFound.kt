/*
 * Moshi model holding one optional JSON "error" string, which defaults to null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PutFleetsFleetIdNotFound(
    @Json(name = "error")
    val error: String? = null
)
