package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param amount Number of kills or victory points
 * @param characterId ID of the character
 */
data class GetFwLeaderboardsCharactersYesterdayYesterday (
    /* Number of kills or victory points */
    @Json(name = "amount")
    val amount: Int? = null,
    /* ID of the character */
    @Json(name = "character_id")
    val characterId: Int? = null
)
