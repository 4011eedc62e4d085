package eve.esi.models

import com.squareup.moshi.Json

/**
 * kills object
 * @param lastWeek last_week integer
 * @param total total integer
 * @param yesterday yesterday integer
 */
data class GetFwStatsKills(

    @Json(name = "last_week")
    val lastWeek: Int,

    @Json(name = "total")
    val total: Int,

    @Json(name = "yesterday")
    val yesterday: Int,

    )

typealias GetCharactersCharacterIdFwStatsKills = GetFwStatsKills
