package eve.esi.models

import com.squareup.moshi.Json

/**
 * Not found
 *
 * @param error Not found message
 */

data class GetMarketsRegionIdHistoryNotFound(

    @Json(name = "error")
    val error: kotlin.String? = null

)
