package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

/**
 * 200 ok object
 * @param duration Number of days for which order is valid (starting from the issued date). An order expires at time issued + duration
 * @param locationId ID of the location where order was placed
 * @param range valid order range, numbers are ranges in jumps
 * @param regionId ID of the region where order was placed
 * @param escrow Cost of issuing in ISK
 * @param minVolume For buy orders, the minimum quantity that will be accepted in a matching sell order.
 */

data class GetCharactersCharacterIdOrders200Ok (
    /* Number of days for which order is valid (starting from the issued date). An order expires at time issued + duration */
    @Json(name = "duration")
    val duration: Int,
    @Json(name = "is_corporation")
    val isCorporation: Boolean,
    @Json(name = "issued")
    val issued: OffsetDateTime,
    /* ID of the location where order was placed */
    @Json(name = "location_id")
    val locationId: Long,
    @Json(name = "order_id")
    val orderId: Long,
    @Json(name = "price")
    val price: Double,
    /* valid order range, numbers are ranges in jumps */
    @Json(name = "range")
    val range: Range,
    /* ID of the region where order was placed */
    @Json(name = "region_id")
    val regionId: Int,
    @Json(name = "type_id")
    val typeId: Int,
    @Json(name = "volume_remain")
    val volumeRemain: Int,
    @Json(name = "volume_total")
    val volumeTotal: Int,
    /* Cost of issuing in ISK */
    @Json(name = "escrow")
    val escrow: Double? = null,
    @Json(name = "is_buy_order")
    val isBuyOrder: Boolean? = null,
    /* For buy orders, the minimum quantity that will be accepted in a matching sell order. */
    @Json(name = "min_volume")
    val minVolume: Int? = null
) {

    /**
    * valid order range, numbers are ranges in jumps
    * Values: _1,_10,_2,_20,_3,_30,_4,_40,_5,region,solarsystem,station
    */
    @JsonClass(generateAdapter = false)
    enum class Range(val value: String) {
        @Json(name = "1") _1("1"),
        /**
         * Constants are in string sort order, not numeric order, so "10" comes before "2".
         * Comparing ordinals does not compare jump counts.
         */
        @Json(name = "10") _10("10"),
        @Json(name = "2") _2("2"),
        @Json(name = "20") _20("20"),
        @Json(name = "3") _3("3"),
        @Json(name = "30") _30("30"),
        @Json(name = "4") _4("4"),
        @Json(name = "40") _40("40"),
        @Json(name = "5") _5("5"),
        /**
         * Region, solar system and station are named scopes, not jump counts, so reading a number
         * from value fails for these three.
         */
        @Json(name = "region") region("region"),
        @Json(name = "solarsystem") solarsystem("solarsystem"),
        @Json(name = "station") station("station")
    }

}
