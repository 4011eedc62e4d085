package eve.esi.models

import com.squareup.moshi.Json

/**
 * 404 not found object
 *
 * @param error Not found message
 */
data class GetCharactersCharacterIdNotFound(


    @Json(name = "error")
    val error: kotlin.String? = null

)
