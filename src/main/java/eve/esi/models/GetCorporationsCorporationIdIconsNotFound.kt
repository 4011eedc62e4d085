package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param error  Not found message
 */
data class GetCorporationsCorporationIdIconsNotFound(

    /* Not found message */
    @Json(name = "error") val error: kotlin.String? = null
) {

}
