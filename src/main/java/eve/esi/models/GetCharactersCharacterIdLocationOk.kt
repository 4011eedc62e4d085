package eve.esi.models

import com.squareup.moshi.Json

/**
 *
 * @param solarSystemId solar_system_id integer
 * @param stationId station_id integer
 * @param structureId structure_id integer
 */
data class GetCharactersCharacterIdLocationOk (

    /* solar_system_id integer */
    @Json(name = "solar_system_id")
    val solarSystemId: kotlin.Int,

    /* station_id integer */
    @Json(name = "station_id")
    val stationId: kotlin.Int? = null,

    /* structure_id integer */
    @Json(name = "structure_id")
    val structureId: kotlin.Long? = null
) {

}
