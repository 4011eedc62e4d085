/*
 * Same shape as the kills last_week entry, but typed for the victory_points last_week list.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsLastWeekLastWeek1(
        @Json(name = "amount")
        val amount: Int? = null,

        @Json(name = "faction_id")
        val factionId: Int? = null
)
