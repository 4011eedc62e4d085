/*
 * Wraps one optional error message string, which defaults to null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCharactersCharacterIdMailMailIdNotFound (

    @Json(name = "error")
    val error: String? = null

)
