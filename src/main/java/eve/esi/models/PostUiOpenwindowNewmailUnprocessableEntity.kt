/*
 * Moshi-mapped body with one "error" string, which defaults to null when absent.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PostUiOpenwindowNewmailUnprocessableEntity(
    @Json(name = "error")
    val error: String? = null
)
