package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param destinationPinId destination_pin_id integer
 * @param linkLevel link_level integer
 * @param sourcePinId source_pin_id integer
 */


data class GetCharactersCharacterIdPlanetsPlanetIdLink(

    /* destination_pin_id integer */
    @Json(name = "destination_pin_id")
    val destinationPinId: Long,

    /* link_level integer */
    @Json(name = "link_level")
    val linkLevel: Int,

    /* source_pin_id integer */
    @Json(name = "source_pin_id")
    val sourcePinId: Long

    )
