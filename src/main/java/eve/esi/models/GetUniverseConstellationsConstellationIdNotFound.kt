/*
 * Carries an optional error string from JSON, and error defaults to null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetUniverseConstellationsConstellationIdNotFound(
    @Json(name = "error") val error: String? = null
)
