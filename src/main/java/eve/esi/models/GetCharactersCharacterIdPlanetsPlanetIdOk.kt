package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param routes Routes set on this planet
 */


data class GetCharactersCharacterIdPlanetsPlanetIdOk (

    @Json(name = "links")
    val links: List<GetCharactersCharacterIdPlanetsPlanetIdLink>,

    @Json(name = "pins")
    val pins: List<GetCharactersCharacterIdPlanetsPlanetIdPin>,

    @Json(name = "routes")
    val routes: List<GetCharactersCharacterIdPlanetsPlanetIdRoute>

)
