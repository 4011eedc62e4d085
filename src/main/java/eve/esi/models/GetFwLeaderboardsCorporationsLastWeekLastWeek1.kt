/*
 * Same shape as the kills last_week entry, but used for the victory points last_week list.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsCorporationsLastWeekLastWeek1(
    @Json(name = "amount")
    val amount: Int? = null,
    @Json(name = "corporation_id")
    val corporationId: Int? = null
)
