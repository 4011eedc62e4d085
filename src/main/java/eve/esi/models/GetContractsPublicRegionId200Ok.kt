package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One public contract in a region. The first six fields have no default, so Moshi fails the parse
 * if any is missing; the rest default to null and are set only for the contract types their
 * comments name.
 */
data class GetContractsPublicRegionId200Ok (

    @Json(name = "contract_id")
    val contractId: kotlin.Int,

    /* Timestamp when the contract will expire */
    @Json(name = "date_expired")
    val dateExpired: java.time.OffsetDateTime,

    /* Timestamp when the contract was created */
    @Json(name = "date_issued")
    val dateIssued: java.time.OffsetDateTime,

    /* ID of the corporation that created the contract */
    @Json(name = "issuer_corporation_id")
    val issuerCorporationId: kotlin.Int,

    /* ID of the character that created the contract */
    @Json(name = "issuer_id")
    val issuerId: kotlin.Int,

    /* Type of the contract */
    @Json(name = "type")
    val type: GetContractsPublicRegionId200Ok.Type,

    /* Buyout price (for Auctions only) */
    @Json(name = "buyout")
    val buyout: kotlin.Double? = null,

    /* Collateral price (for Couriers only) */
    @Json(name = "collateral")
    val collateral: kotlin.Double? = null,

    /* Number of days to perform the contract */
    @Json(name = "days_to_complete")
    val daysToComplete: kotlin.Int? = null,

    /* End location ID (for Couriers contract) */
    @Json(name = "end_location_id")
    val endLocationId: kotlin.Long? = null,

    /* true if the contract was issued on behalf of the issuer\'s corporation */
    @Json(name = "for_corporation")
    val forCorporation: kotlin.Boolean? = null,

    /* Price of contract (for ItemsExchange and Auctions) */
    @Json(name = "price")
    val price: kotlin.Double? = null,

    /* Remuneration for contract (for Couriers only) */
    @Json(name = "reward")
    val reward: kotlin.Double? = null,

    /* Start location ID (for Couriers contract) */
    @Json(name = "start_location_id")
    val startLocationId: kotlin.Long? = null,

    /* Title of the contract */
    @Json(name = "title")
    val title: kotlin.String? = null,

    /* Volume of items in the contract */
    @Json(name = "volume")
    val volume: kotlin.Double? = null
) {

    /**
     * Type of the contract
     *
     * Values: unknown,itemExchange,auction,courier,loan
     */
    @JsonClass(generateAdapter = false)
    enum class Type(val value: kotlin.String) {
        /**
         * The Json names must match the wire strings exactly; a type string not listed here fails
         * the whole contract's parse rather than mapping to unknown.
         */
        @Json(name = "unknown") unknown("unknown"),
        /**
         * The wire name item_exchange differs from the Kotlin name, so value and Json name carry
         * the string used in requests and replies.
         */
        @Json(name = "item_exchange") itemExchange("item_exchange"),
        @Json(name = "auction") auction("auction"),
        @Json(name = "courier") courier("courier"),
        @Json(name = "loan") loan("loan")
	}
}
