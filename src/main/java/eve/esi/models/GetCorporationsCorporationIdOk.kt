package eve.esi.models

import com.squareup.moshi.Json

/**
 * 
 *
 * @param ceoId ceo_id integer
 * @param creatorId creator_id integer
 * @param memberCount member_count integer
 * @param name name string
 * @param taxRate tax_rate number
 * @param ticker ticker string
 * @param allianceId alliance_id integer
 * @param dateFounded date_founded string
 * @param description description string
 * @param factionId faction_id integer
 * @param homeStationId home_station_id integer
 * @param shares shares integer
 * @param url url string
 * @param warEligible war_eligible boolean
 */

data class GetCorporationsCorporationIdOk (
    @Json(name="ceo_id")
    val ceoId: kotlin.Int,
    @Json(name="creator_id")
    val creatorId: kotlin.Int,
    @Json(name="member_count")
    val memberCount: kotlin.Int,
    @Json(name="name")
    val name: kotlin.String,
    @Json(name="tax_rate")
    val taxRate: kotlin.Float,
    @Json(name="ticker")
    val ticker: kotlin.String,
    @Json(name="alliance_id")
    val allianceId: kotlin.Int? = null,
    @Json(name="date_founded")
    val dateFounded: java.time.OffsetDateTime? = null,
    @Json(name="description")
    val description: kotlin.String? = null,
    @Json(name="faction_id")
    val factionId: kotlin.Int? = null,
    @Json(name="home_station_id")
    val homeStationId: kotlin.Int? = null,
    @Json(name="shares")
    val shares: kotlin.Long? = null,
    @Json(name="url")
    val url: kotlin.String? = null,
    @Json(name="war_eligible")
    val warEligible: kotlin.Boolean? = null
)
