/*
 * Holds the optional "error" string that Moshi parses from a JSON body, defaulting to null when
 * absent.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetContractsPublicRegionIdNotFound (

    @Json(name = "error")
    val error: kotlin.String? = null
)
