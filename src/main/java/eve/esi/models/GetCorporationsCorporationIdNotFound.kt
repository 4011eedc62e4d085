/*
 * Wraps an optional error string from a JSON body, left null when the key is absent.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCorporationsCorporationIdNotFound(
      @Json(name = "error") val error: String? = null
)
