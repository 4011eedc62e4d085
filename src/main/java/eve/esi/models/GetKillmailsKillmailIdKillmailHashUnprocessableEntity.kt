package eve.esi.models

import com.squareup.moshi.Json

/**
 * 422 unprocessable entity object
 *
 * @param error The error message
 */
data class GetKillmailsKillmailIdKillmailHashUnprocessableEntity (@Json(name = "error") val error: kotlin.String? = null)
