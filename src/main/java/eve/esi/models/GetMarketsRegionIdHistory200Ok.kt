package eve.esi.models

import com.squareup.moshi.Json

/**
 * 
 *
 * @param average average number
 * @param date Date string
 * @param highest highest number
 * @param lowest lowest number
 * @param orderCount order_count integer
 * @param volume volume integer
 */

data class GetMarketsRegionIdHistory200Ok(

    @Json(name = "average")
    val average: kotlin.Double,

    @Json(name = "date")
    val date: java.time.LocalDate,

    @Json(name = "highest")
    val highest: kotlin.Double,

    @Json(name = "lowest")
    val lowest: kotlin.Double,

    @Json(name = "order_count")
    val orderCount: kotlin.Long,

    @Json(name = "volume")
    val volume: kotlin.Long

)
