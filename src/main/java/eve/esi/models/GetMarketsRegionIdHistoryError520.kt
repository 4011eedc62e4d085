package eve.esi.models

import com.squareup.moshi.Json

/**
 * Unexpected error
 *
 * @param error Unexpected error message
 */

data class GetMarketsRegionIdHistoryError520(

    @Json(name = "error")
    val error: kotlin.String? = null

)
