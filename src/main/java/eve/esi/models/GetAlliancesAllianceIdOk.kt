package eve.esi.models

import com.squareup.moshi.Json

data class GetAlliancesAllianceIdOk(
    /** ID of the corporation that created the alliance */
    @Json(name = "creator_corporation_id") val creatorCorporationId: Int,
    /** ID of the character that created the alliance */
    @Json(name = "creator_id") val creatorId: Int,
    /** The day the alliance was created */
    @Json(name = "date_founded") val dateFounded: java.time.OffsetDateTime,
    /** the full name of the alliance */
    @Json(name = "name") val name: String,
    /** the short name of the alliance */
    @Json(name = "ticker") val ticker: String,
    /** ID of the alliance's executor corporation */
    @Json(name = "executor_corporation_id") val executorCorporationId: Int? = null,
    /** ID of the faction that the alliance is fighting for, if the alliance is enlisted in factional warfare */
    @Json(name = "faction_id") val factionId: Int? = null
)
