package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param amount Number of kills or victory points
 * @param corporationId ID of the corporation
 */
data class GetFwLeaderboardsCorporationsActiveTotalActiveTotal1 (
    /* Number of kills or victory points */
    @Json(name = "amount")
    val amount: Int? = null,
    /* ID of the corporation */
    @Json(name = "corporation_id")
    val corporationId: Int? = null
)
