/*
 * One leaderboard entry mapping the JSON keys corporation_id and amount; either may be null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsCorporationsYesterdayYesterday1(
        @Json(name = "amount")
        val amount: Int? = null,

        @Json(name = "corporation_id")
        val corporationId: Int? = null
)
