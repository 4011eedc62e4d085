/*
 * Moshi-mapped body with one "error" string, which defaults to null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PostFleetsFleetIdMembersUnprocessableEntity(
    @Json(name = "error")
    val error: String? = null
)
