/*
 * Victory-point leaderboards as active_total, last_week and yesterday lists; unlike the kills
 * grouping, yesterday holds corporation_id entries rather than faction_id ones.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsVictoryPoints(
        @Json(name = "active_total")
        val activeTotal: List<GetFwLeaderboardsActiveTotalActiveTotal1>,

        @Json(name = "last_week")
        val lastWeek: List<GetFwLeaderboardsLastWeekLastWeek1>,

        @Json(name = "yesterday")
        val yesterday: List<GetFwLeaderboardsYesterdayYesterday1>
)
