package eve.esi.models

import com.squareup.moshi.Json

/**
 * 
 *
 * @param error Unprocessable entity message
 */
data class GetWarsWarIdUnprocessableEntity(
    /* Unprocessable entity message */
    @Json(name = "error")
    val error: kotlin.String? = null
)
