/*
 * One entry in the kills last_week list: a corporation ID and an amount, both nullable and
 * defaulting to null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsCorporationsLastWeekLastWeek(
    @Json(name = "amount")
    val amount: Int? = null,
    @Json(name = "corporation_id")
    val corporationId: Int? = null
)
