package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param headId head_id integer
 * @param latitude latitude number
 * @param longitude longitude number
 */


data class GetCharactersCharacterIdPlanetsPlanetIdHead(

    /* head_id integer */
    @Json(name = "head_id")
    val headId: Int,

    /* latitude number */
    @Json(name = "latitude")
    val latitude: Float,

    /* longitude number */
    @Json(name = "longitude")
    val longitude: Float

    )
