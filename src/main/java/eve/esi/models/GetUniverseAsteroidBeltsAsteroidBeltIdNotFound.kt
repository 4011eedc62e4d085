package eve.esi.models

import com.squareup.moshi.Json

/**
 * Not found
 * @param error error string
 */
data class GetUniverseAsteroidBeltsAsteroidBeltIdNotFound(

    @Json(name = "error")
    val error: String? = null
)
