/*
 * Pairs an amount with a faction id for Moshi JSON; missing keys leave the field at its null
 * default.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwLeaderboardsYesterdayYesterday1(

    @Json(name = "amount")
    val amount: Int? = null,

    @Json(name = "faction_id")
    val factionId: Int? = null,

    )
