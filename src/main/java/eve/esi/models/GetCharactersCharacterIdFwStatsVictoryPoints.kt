/*
 * Holds a character's faction warfare victory point counts, which Moshi maps from the JSON keys
 * last_week, total and yesterday.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCharactersCharacterIdFwStatsVictoryPoints(
    @Json(name = "last_week")
    val lastWeek: Int,

    @Json(name = "total")
    val total: Int,

    @Json(name = "yesterday")
    val yesterday: Int

)
