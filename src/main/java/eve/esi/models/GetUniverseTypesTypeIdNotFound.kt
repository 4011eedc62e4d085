/*
 * Holds the error text of a type lookup's not-found reply, null when the JSON omits it.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetUniverseTypesTypeIdNotFound(
    @Json(name = "error") val error: String? = null)
