package eve.esi.models

import com.squareup.moshi.Json

/**
 * not found
 * @param error Not found message
 */
data class GetCharactersCharacterIdAssetsNotFound(
        /* Not found message */
        @Json(name = "error")
        val error: kotlin.String? = null
)
