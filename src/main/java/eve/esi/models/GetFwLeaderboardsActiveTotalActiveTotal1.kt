/*
 * Same shape as GetFwLeaderboardsActiveTotalActiveTotal: a nullable amount and faction id, each
 * null when the JSON omits it.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsActiveTotalActiveTotal1(
    @Json(name = "amount")
    val amount: kotlin.Int? = null,

    /** faction_id integer */
    @Json(name = "faction_id")
    val factionId: kotlin.Int? = null
)
