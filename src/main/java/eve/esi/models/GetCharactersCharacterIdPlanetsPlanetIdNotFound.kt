package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param error error string
 */


data class GetCharactersCharacterIdPlanetsPlanetIdNotFound(

    /* error string */
    @Json(name = "error")
    val error: String? = null

    )
