package eve.esi.models

import com.squareup.moshi.Json

/**
 * 200 ok object
 * @param systemId system_id integer
 * @param allianceId alliance_id integer
 * @param corporationId corporation_id integer
 * @param factionId faction_id integer
 */
data class GetSovereigntyMap200Ok(

    @Json(name = "system_id")
    val systemId: Int,

    @Json(name = "alliance_id")
    val allianceId: Int? = null,

    @Json(name = "corporation_id")
    val corporationId: Int? = null,

    @Json(name = "faction_id")
    val factionId: Int? = null
)
