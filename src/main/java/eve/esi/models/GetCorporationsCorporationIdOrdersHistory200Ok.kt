/*
 * Holds one historical market order of a corporation, as Moshi reads it from JSON: each @Json name
 * maps a snake_case key onto a camelCase property. Range and State map their fixed string values
 * onto enum constants, and the value field keeps each constant's JSON string.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The twelve non-null properties come first and have no defaults; the four nullable ones come last
 * and default to null, so a positional call may leave them out.
 */
data class GetCorporationsCorporationIdOrdersHistory200Ok(

    @Json(name = "duration")
    val duration: kotlin.Int,

    @Json(name = "issued")
    val issued: java.time.OffsetDateTime,

    @Json(name = "location_id")
    val locationId: kotlin.Long,

    @Json(name = "order_id")
    val orderId: kotlin.Long,

    @Json(name = "price")
    val price: kotlin.Double,

    @Json(name = "range")
    val range: Range,

    @Json(name = "region_id")
    val regionId: kotlin.Int,

    @Json(name = "state")
    val state: State,

    @Json(name = "type_id")
    val typeId: kotlin.Int,

    @Json(name = "volume_remain")
    val volumeRemain: kotlin.Int,

    @Json(name = "volume_total")
    val volumeTotal: kotlin.Int,

    @Json(name = "wallet_division")
    val walletDivision: kotlin.Int,

    @Json(name = "escrow")
    val escrow: kotlin.Double? = null,

    @Json(name = "is_buy_order")
    val isBuyOrder: kotlin.Boolean? = null,

    @Json(name = "issued_by")
    val issuedBy: kotlin.Int? = null,

    @Json(name = "min_volume")
    val minVolume: kotlin.Int? = null

) {

    /**
    * Order range
    *
    * Values: _1,_2,_3,_4,_5,_10,_20,_30,_40,region,solarsystem,station
    */
    @JsonClass(generateAdapter = false)
    enum class Range(val value: kotlin.String) {
        /**
         * Constants follow string sort order, not numeric order: _10 has ordinal 1 and _2 has
         * ordinal 2, so compare jump counts by value, not by ordinal.
         */
        @Json(name = "1")
        _1("1"),
        @Json(name = "10")
        _10("10"),
        @Json(name = "2")
        _2("2"),
        @Json(name = "20")
        _20("20"),
        @Json(name = "3")
        _3("3"),
        @Json(name = "30")
        _30("30"),
        @Json(name = "4")
        _4("4"),
        @Json(name = "40")
        _40("40"),
        @Json(name = "5")
        _5("5"),
        /**
         * region, solarsystem and station name an area, not a jump count, so their value strings
         * do not parse as numbers.
         */
        @Json(name = "region")
        region("region"),
        @Json(name = "solarsystem")
        solarsystem("solarsystem"),
        @Json(name = "station")
        station("station")
    }

    /**
    * Values: cancelled,expired
    */
    @JsonClass(generateAdapter = false)
    enum class State(val value: kotlin.String) {
        /**
         * Only these two states are listed; Moshi's built-in enum adapter throws on any other JSON
         * string here.
         */
        @Json(name = "cancelled") cancelled("cancelled"),
        @Json(name = "expired") expired("expired")
    }
}
