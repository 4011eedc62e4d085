/*
 * Groups kill leaderboards into active_total, last_week and yesterday lists; none has a default,
 * so every constructor call must supply all three.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsKills(
        @Json(name = "active_total")
        val activeTotal: List<GetFwLeaderboardsActiveTotalActiveTotal>,

        @Json(name = "last_week")
        val lastWeek: List<GetFwLeaderboardsLastWeekLastWeek>,

        @Json(name = "yesterday")
        val yesterday: List<GetFwLeaderboardsYesterdayYesterday>
)
