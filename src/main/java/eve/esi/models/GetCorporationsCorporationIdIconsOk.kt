package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param px256x256  px256x256 url string
 */
data class GetCorporationsCorporationIdIconsOk(

    @Json(name = "px128x128") val px128x128: kotlin.String? = null,
    /* px256x256 url string */
    @Json(name = "px256x256") val px256x256: kotlin.String? = null,
    @Json(name = "px64x64") val px64x64: kotlin.String? = null
) {

}
