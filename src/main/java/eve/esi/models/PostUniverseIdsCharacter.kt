/*
 * Moshi-mapped pair of an "id" and a "name", each defaulting to null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PostUniverseIdsCharacter(
    @Json(name = "id")
    val id: Int? = null,
    @Json(name = "name")
    val name: String? = null
)
