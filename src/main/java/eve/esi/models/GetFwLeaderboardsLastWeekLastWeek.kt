/*
 * One faction_id and amount entry in the kills last_week list; both default to null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsLastWeekLastWeek(
        @Json(name = "amount")
        val amount: Int? = null,

        @Json(name = "faction_id")
        val factionId: Int? = null
)
