package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param lastWeek  Number of kills last week
 * @param total  Total number of kills
 * @param yesterday  Number of kills yesterday
 */
data class GetCorporationsCorporationIdFwStatsKills(

    /* Number of kills last week */
    @Json(name = "last_week") val lastWeek: kotlin.Int,
    /* Total number of kills */
    @Json(name = "total") val total: kotlin.Int,
    /* Number of kills yesterday */
    @Json(name = "yesterday") val yesterday: kotlin.Int
) {

}
