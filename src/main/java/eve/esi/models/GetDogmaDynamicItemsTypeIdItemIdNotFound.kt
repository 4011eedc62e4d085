package eve.esi.models

import com.squareup.moshi.Json

/**
 * Not found
 */
data class GetDogmaDynamicItemsTypeIdItemIdNotFound(
    @Json(name = "error")
    val error: String? = null
)
