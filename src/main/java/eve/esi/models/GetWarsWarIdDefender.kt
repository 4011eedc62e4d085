package eve.esi.models

import com.squareup.moshi.Json

/**
 * Defender side of a war
 * @param allianceId alliance_id integer
 * @param corporationId corporation_id integer
 * @param iskDestroyed isk_destroyed number
 * @param shipsKilled ships_killed integer
 */

data class GetWarsWarIdDefender(
    @Json(name = "isk_destroyed")
    val iskDestroyed: Float,
     @Json(name = "ships_killed")
    val shipsKilled: Int,
     @Json(name = "alliance_id")
    val allianceId: Int? = null,
     @Json(name = "corporation_id")
    val corporationId: Int? = null
) {

}
