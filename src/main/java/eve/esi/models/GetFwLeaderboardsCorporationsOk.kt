/*
 * Top-level corporation leaderboard payload, pairing the kills and victory_points sections as
 * non-nullable properties.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsCorporationsOk(
    @Json(name = "kills")
    val kills: GetFwLeaderboardsCorporationsKills,
    @Json(name = "victory_points")
    val victoryPoints: GetFwLeaderboardsCorporationsVictoryPoints
)
