package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param activeTotal Ranking of pilots in faction warfare by total victory points
 * @param lastWeek Ranking of pilots in faction warfare by victory points gained over the last week
 * @param yesterday Ranking of pilots in faction warfare by victory points gained yesterday
 */
data class GetFwLeaderboardsCharactersVictoryPoints (
    /* Ranking of pilots in faction warfare by total victory points */
    @Json(name = "active_total")
    val activeTotal: List<GetFwLeaderboardsCharactersActiveTotalActiveTotal1>,
    /* Ranking of pilots in faction warfare by victory points gained over the last week */
    @Json(name = "last_week")
    val lastWeek: List<GetFwLeaderboardsCharactersLastWeekLastWeek1>,
    /* Ranking of pilots in faction warfare by victory points gained yesterday */
    @Json(name = "yesterday")
    val yesterday: List<GetFwLeaderboardsCharactersYesterdayYesterday1>
)
