package eve.esi.models

import com.squareup.moshi.Json

/**
 * 
 *
 * @param error Unprocessable entity message
 */
data class GetWarsWarIdKillmailsUnprocessableEntity(
    /* Unprocessable entity message */
    @Json(name = "error")
    val error: kotlin.String? = null
)
