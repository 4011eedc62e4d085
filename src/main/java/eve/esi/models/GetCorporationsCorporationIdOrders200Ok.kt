package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 
 *
 * @param duration Number of days for which order is valid (starting from the issued date). An order expires at time issued + duration
 * @param issued Date and time when this order was issued
 * @param issuedBy ID of the character who issued the order
 * @param locationId ID of the location where order was placed
 * @param orderId ID of the order
 * @param price Cost per unit for this order
 * @param range Valid order range, numbers are ranges in jumps
 * @param regionId ID of the region where order was placed
 * @param typeId ID of the type being ordered
 * @param volumeRemain Quantity of items still required or offered
 * @param volumeTotal Quantity of items required or offered at time order was placed
 * @param walletDivision Corporation wallet division the order was issued to
 * @param escrow For buy orders, the amount of ISK in escrow
 * @param isBuyOrder True if the order is a bid (buy) order
 * @param minVolume For buy orders, the minimum quantity that must be accepted by a matching sell order
 */

data class GetCorporationsCorporationIdOrders200Ok (
    @Json(name="duration")
    val duration: kotlin.Int,
    @Json(name="issued")
    val issued: java.time.OffsetDateTime,
    @Json(name="issued_by")
    val issuedBy: kotlin.Int,
    @Json(name="location_id")
    val locationId: kotlin.Long,
    @Json(name="order_id")
    val orderId: kotlin.Long,
    @Json(name="price")
    val price: kotlin.Double,
    @Json(name="range")
    val range: Range,
    @Json(name="region_id")
    val regionId: kotlin.Int,
    @Json(name="type_id")
    val typeId: kotlin.Int,
    @Json(name="volume_remain")
    val volumeRemain: kotlin.Int,
    @Json(name="volume_total")
    val volumeTotal: kotlin.Int,
    @Json(name="wallet_division")
    val walletDivision: kotlin.Int,
    @Json(name="escrow")
    val escrow: kotlin.Double? = null,
    @Json(name="is_buy_order")
    val isBuyOrder: kotlin.Boolean? = null,
    @Json(name="min_volume")
    val minVolume: kotlin.Int? = null
    ) {
    /**
    * Valid order range, numbers are ranges in jumps
    *
    * Values: _1,_10,_2,_20,_3,_30,_4,_40,_5,region,solarsystem,station
    */

    @JsonClass(generateAdapter = false)
    enum class Range(val value: kotlin.String) {
        @Json(name = "1")
        _1(value = "1"),
        /**
         * Constants are listed in string order, so "10" comes before "2"; ordinal and compareTo
         * follow this order, not the number of jumps.
         */
        @Json(name = "10")
        _10(value = "10"),
        @Json(name = "2")
        _2(value = "2"),
        @Json(name = "20")
        _20(value = "20"),
        @Json(name = "3")
        _3(value = "3"),
        @Json(name = "30")
        _30(value = "30"),
        @Json(name = "4")
        _4(value = "4"),
        @Json(name = "40")
        _40(value = "40"),
        @Json(name = "5")
        _5(value = "5"),
        /**
         * The word values stand apart from the jump counts: region, solarsystem and station are
         * named scopes, with no number to compare against.
         */
        @Json(name = "region")
        region(value = "region"),
        @Json(name = "solarsystem")
        solarsystem(value = "solarsystem"),
        /**
         * A range string not listed here makes Moshi fail the whole order, since no unknown
         * fallback constant is declared.
         */
        @Json(name = "station")
        station(value = "station");
    }

}
