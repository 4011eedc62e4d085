/*
 * Holds one medal graphic part for Moshi; only color may be absent, defaulting to null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCharactersCharacterIdMedalsGraphic(


    @Json(name = "graphic")
    val graphic: kotlin.String,

    @Json(name = "layer")
    val layer: kotlin.Int,

    @Json(name = "part")
    val part: kotlin.Int,

    @Json(name = "color")
    val color: kotlin.Int? = null

)
