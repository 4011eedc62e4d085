/*
 * Pairs the kills and victory_points JSON objects of a character faction warfare leaderboard
 * response; neither field is nullable.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsCharactersOk (
    @Json(name = "kills")
    val kills: GetFwLeaderboardsCharactersKills,
    @Json(name = "victory_points")
    val victoryPoints: GetFwLeaderboardsCharactersVictoryPoints
)
