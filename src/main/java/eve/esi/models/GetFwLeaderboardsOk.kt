/*
 * Top-level leaderboard response with a kills section and a victory_points section, both required.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsOk(
        @Json(name = "kills")
        val kills: GetFwLeaderboardsKills,

        @Json(name = "victory_points")
        val victoryPoints: GetFwLeaderboardsVictoryPoints
)
