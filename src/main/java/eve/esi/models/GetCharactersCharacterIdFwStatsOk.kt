package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Faction warfare statistics of a character
 *
 * @param currentRank current_rank integer
 * @param enlistedOn enlisted_on string
 * @param factionId The faction the pilot is enlisted to
 * @param highestRank highest_rank integer
 */
data class GetCharactersCharacterIdFwStatsOk(
    @Json(name = "kills")
    val kills: GetCharactersCharacterIdFwStatsKills,

    @Json(name = "victory_points")
    val victoryPoints: GetCharactersCharacterIdFwStatsVictoryPoints,

    @Json(name = "current_rank")
    val currentRank: Int? = null,

    @Json(name = "enlisted_on")
    val enlistedOn: OffsetDateTime? = null,

    @Json(name = "faction_id")
    val factionId: Int? = null,

    @Json(name = "highest_rank")
    val highestRank: Int? = null

)
