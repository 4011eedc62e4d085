package eve.esi.models

import com.squareup.moshi.Json

/**
 * Ally in a war
 * @param allianceId alliance_id integer
 * @param corporationId corporation_id integer
 */

data class GetWarsWarIdAlly(
    @Json(name = "alliance_id")
    val allianceId: Int? = null,
     @Json(name = "corporation_id")
    val corporationId: Int? = null
) {

}
