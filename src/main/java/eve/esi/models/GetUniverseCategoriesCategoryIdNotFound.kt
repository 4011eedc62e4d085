/*
 * Wraps an optional JSON error message, which defaults to null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetUniverseCategoriesCategoryIdNotFound(
    @Json(name = "error") val error: String? = null
)
