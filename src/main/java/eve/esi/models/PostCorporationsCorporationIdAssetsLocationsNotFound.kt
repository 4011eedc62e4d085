/*
 * Error payload with one optional message that is null when absent.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PostCorporationsCorporationIdAssetsLocationsNotFound(
        @Json(name = "error")
        val error: String? = null
)
