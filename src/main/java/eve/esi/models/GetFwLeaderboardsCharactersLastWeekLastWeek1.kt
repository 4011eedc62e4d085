/*
 * Same fields as GetFwLeaderboardsCharactersLastWeekLastWeek, read from the "amount" and
 * "character_id" keys, each null by default.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsCharactersLastWeekLastWeek1(
    @Json(name = "amount")
    val amount: kotlin.Int? = null,

    /** character_id integer */
    @Json(name = "character_id")
    val characterId: kotlin.Int? = null
)
