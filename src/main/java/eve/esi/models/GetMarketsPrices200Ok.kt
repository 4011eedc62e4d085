package eve.esi.models

import com.squareup.moshi.Json

/**
 * 
 *
 * @param typeId type_id integer
 * @param adjustedPrice adjusted_price number
 * @param averagePrice average_price number
 */

data class GetMarketsPrices200Ok(

    @Json(name = "type_id")
    val typeId: kotlin.Int,

    @Json(name = "adjusted_price")
    val adjustedPrice: kotlin.Double? = null,

    @Json(name = "average_price")
    val averagePrice: kotlin.Double? = null

)
