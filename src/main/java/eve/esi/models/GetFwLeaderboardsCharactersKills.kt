package eve.esi.models

import com.squareup.moshi.Json

/**
 * All three lists are non-null without defaults, so Moshi fails parsing when any key is absent; an
 * empty list is still accepted.
 */
data class GetFwLeaderboardsCharactersKills (
    /** Leaderboard of top pilots by kills */
    @Json(name = "active_total")
    val activeTotal: kotlin.collections.List<GetFwLeaderboardsCharactersActiveTotalActiveTotal>,
    /** Leaderboard of top pilots by kills */
    @Json(name = "last_week")
    val lastWeek: kotlin.collections.List<GetFwLeaderboardsCharactersLastWeekLastWeek>,
    /** Leaderboard of top pilots by kills */
    @Json(name = "yesterday")
    val yesterday: kotlin.collections.List<GetFwLeaderboardsCharactersYesterdayYesterday>
)
