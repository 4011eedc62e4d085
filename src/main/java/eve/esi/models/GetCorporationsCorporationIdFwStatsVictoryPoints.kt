package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param lastWeek  Number of victory points last week
 * @param total  Total number of victory points
 * @param yesterday  Number of victory points yesterday
 */
data class GetCorporationsCorporationIdFwStatsVictoryPoints(

    /* Number of victory points last week */
    @Json(name = "last_week") val lastWeek: kotlin.Int,
    /* Total number of victory points */
    @Json(name = "total") val total: kotlin.Int,
    /* Number of victory points yesterday */
    @Json(name = "yesterday") val yesterday: kotlin.Int
) {

}
