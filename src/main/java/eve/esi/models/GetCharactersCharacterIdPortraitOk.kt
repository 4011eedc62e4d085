/*
 * Moshi-mapped model holding four optional portrait strings, one for each square pixel size.
 */
package eve.esi.models

import com.squareup.moshi.Json

/**
 * Any JSON key that is absent leaves its field null.
 */
data class GetCharactersCharacterIdPortraitOk(
    @Json(name = "px128x128")
    val px128x128: String? = null,
    @Json(name = "px256x256")
    val px256x256: String? = null,
    @Json(name = "px512x512")
    val px512x512: String? = null,
    @Json(name = "px64x64")
    val px64x64: String? = null
)
