/*
 * Maps the kills section of the corporation leaderboard JSON into three lists of entries, one for
 * each of the active_total, last_week and yesterday periods.
 */
package eve.esi.models

import com.squareup.moshi.Json

/**
 * The list properties have no default values, unlike the nullable fields inside each entry.
 */
data class GetFwLeaderboardsCorporationsKills(
    @Json(name = "active_total")
    val activeTotal: List<GetFwLeaderboardsCorporationsActiveTotalActiveTotal>,
    @Json(name = "last_week")
    val lastWeek: List<GetFwLeaderboardsCorporationsLastWeekLastWeek>,
    @Json(name = "yesterday")
    val yesterday: List<GetFwLeaderboardsCorporationsYesterdayYesterday>
)
