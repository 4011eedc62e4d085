package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param quantity How much of the given commodity the route carries
 * @param waypoints Optional routing. List of pin IDs to be put along the route between source and destination
 */


data class GetCharactersCharacterIdPlanetsPlanetIdRoute (

    @Json(name = "content_type_id")
    val contentTypeId: Int,

    @Json(name = "destination_pin_id")
    val destinationPinId: Long,

    @Json(name = "quantity")
    val quantity: Float,

    @Json(name = "route_id")
    val routeId: Long,

    @Json(name = "source_pin_id")
    val sourcePinId: Long,

    @Json(name = "waypoints")
    val waypoints: List<Long>? = null

)
