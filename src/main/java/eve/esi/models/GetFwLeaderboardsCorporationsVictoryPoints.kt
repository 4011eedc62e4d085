package eve.esi.models

import com.squareup.moshi.Json

/**
 * Mirrors the kills section's three period lists for victory points, using the numbered entry
 * types; no list has a default value.
 */
data class GetFwLeaderboardsCorporationsVictoryPoints(
    @Json(name = "active_total")
    val activeTotal: List<GetFwLeaderboardsCorporationsActiveTotalActiveTotal1>,
    @Json(name = "last_week")
    val lastWeek: List<GetFwLeaderboardsCorporationsLastWeekLastWeek1>,
    @Json(name = "yesterday")
    val yesterday: List<GetFwLeaderboardsCorporationsYesterdayYesterday1>
)
