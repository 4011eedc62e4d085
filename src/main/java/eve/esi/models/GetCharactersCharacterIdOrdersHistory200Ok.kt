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

data class GetCharactersCharacterIdOrdersHistory200Ok (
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
    @Json(name = "state")
    val state: State,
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
        /**
         * Unknown range strings make parsing fail, as in the open-orders model. Both enums must
         * list the same values so that a history entry and an open order map alike.
         */
        @Json(name = "1") _1("1"),
        /**
         * Declaration order is lexical, not by jump count. Convert value to a number before
         * ranking ranges, and leave the named scopes unconverted.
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
         * The three named scopes carry no jump count, so code that parses value as an integer must
         * test for them first.
         */
        @Json(name = "region") region("region"),
        @Json(name = "solarsystem") solarsystem("solarsystem"),
        @Json(name = "station") station("station")
    }

    /**
    * Values: cancelled,expired
    */
    @JsonClass(generateAdapter = false)
    enum class State(val value: String) {
        @Json(name = "cancelled") cancelled("cancelled"),
        /**
         * Only these two end states are mapped, so every parsed history entry is either cancelled
         * or expired.
         */
        @Json(name = "expired") expired("expired")
    }

}
