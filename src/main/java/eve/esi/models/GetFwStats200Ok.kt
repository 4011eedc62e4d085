package eve.esi.models

import com.squareup.moshi.Json

/**
 * 200 ok object
 * @param factionId faction_id integer
 * @param kills kills object
 * @param pilots pilots integer
 * @param systemsControlled systems_controlled integer
 * @param victoryPoints victory_points object
 */
data class GetFwStats200Ok(

    @Json(name = "faction_id")
    val factionId: Int,

    @Json(name = "kills")
    val kills: GetFwStatsKills,

    @Json(name = "pilots")
    val pilots: Int,

    @Json(name = "systems_controlled")
    val systemsControlled: Int,

    @Json(name = "victory_points")
    val victoryPoints: GetFwStatsVictoryPoints,

)
