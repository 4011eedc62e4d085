package eve.esi.models

import com.squareup.moshi.Json

/**
 * Moshi model for one faction entry. The seven fields without defaults must be present in the
 * JSON; the three corporation and system IDs default to null when the key is absent, so a faction
 * without a leading corporation, militia or home system still parses.
 */
data class GetUniverseFactions200Ok (

        /* description string */
        @Json(name = "description")
        val description: String,
        /* faction_id integer */
        @Json(name = "faction_id")
        val factionId: Int,
        /* is_unique boolean true if the faction is unique and cannot be like-for-like replaced */
        @Json(name = "is_unique")
        val isUnique: Boolean,
        /* name string */
        @Json(name = "name")
        val name: String,
        /* size_factor number */
        @Json(name = "size_factor")
        val sizeFactor: Float,
        /* station_count integer */
        @Json(name = "station_count")
        val stationCount: Int,
        /* station_system_count integer */
        @Json(name = "station_system_count")
        val stationSystemCount: Int,
        /* corporation_id integer ID of the corporation that leads this faction */
        @Json(name = "corporation_id")
        val corporationId: Int? = null,
        /* militia_corporation_id integer ID of the corporation that leads this factions militia */
        @Json(name = "militia_corporation_id")
        val militiaCorporationId: Int? = null,
        /* solar_system_id integer ID of the solar system which this faction calls home */
        @Json(name = "solar_system_id")
        val solarSystemId: Int? = null

)
