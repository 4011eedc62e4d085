package eve.esi.models

import com.squareup.moshi.Json

/**
 * 
 *
 * @param error Internal server error message
 */
data class InternalServerError(
    /* Internal server error message */
    @Json(name = "error")
    val error: kotlin.String
)
