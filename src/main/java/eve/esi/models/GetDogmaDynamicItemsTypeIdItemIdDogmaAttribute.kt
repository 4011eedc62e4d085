package eve.esi.models

import com.squareup.moshi.Json

/**
 * GetDogmaDynamicItemsTypeIdItemIdDogmaAttribute
 */
data class GetDogmaDynamicItemsTypeIdItemIdDogmaAttribute(
    @Json(name = "attribute_id")
    val attributeId: Int,

    @Json(name = "value")
    val value: Float
)
