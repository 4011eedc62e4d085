package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param error Not found message
 */


data class GetCharactersCharacterIdPortraitNotFound (

    @Json(name = "error")
    val error: String? = null

)
