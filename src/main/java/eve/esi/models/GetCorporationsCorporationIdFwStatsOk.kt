package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * @param enlistedOn  Faction warfare enlistment date of this corporation
 * @param factionId  The faction the corporation is enlisted to fight for
 * @param pilots  The number of pilots
 */
data class GetCorporationsCorporationIdFwStatsOk(

    @Json(name = "kills") val kills: GetCorporationsCorporationIdFwStatsKills,
    @Json(name = "victory_points") val victoryPoints: GetCorporationsCorporationIdFwStatsVictoryPoints,
    /* Faction warfare enlistment date of this corporation */
    @Json(name = "enlisted_on") val enlistedOn: java.time.OffsetDateTime? = null,
    /* The faction the corporation is enlisted to fight for */
    @Json(name = "faction_id") val factionId: kotlin.Int? = null,
    /* The number of pilots */
    @Json(name = "pilots") val pilots: kotlin.Int? = null
) {

}
