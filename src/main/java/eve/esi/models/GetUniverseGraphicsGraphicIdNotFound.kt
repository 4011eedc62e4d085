/*
 * Moshi maps a JSON error body here; a missing error stays null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetUniverseGraphicsGraphicIdNotFound (

        /* Not found message */
        @Json(name = "error")
        val error: String? = null

)
