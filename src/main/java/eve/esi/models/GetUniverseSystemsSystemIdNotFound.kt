/*
 * Holds the error text of a not-found reply, null when the JSON omits it.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetUniverseSystemsSystemIdNotFound(
    @Json(name = "error") val error: String? = null)
