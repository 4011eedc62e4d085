package eve.esi.models

import com.squareup.moshi.Json

/**
 * Ok
 */
data class GetDogmaAttributesAttributeIdOk(
    @Json(name = "attribute_id")
    val attributeId: Int,

    @Json(name = "default_value")
    val defaultValue: Float? = null,

    @Json(name = "description")
    val description: String? = null,

    @Json(name = "display_name")
    val displayName: String? = null,

    @Json(name = "high_is_good")
    val highIsGood: Boolean? = null,

    @Json(name = "icon_id")
    val iconId: Int? = null,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "published")
    val published: Boolean? = null,

    @Json(name = "stackable")
    val stackable: Boolean? = null,

    @Json(name = "unit_id")
    val unitId: Int? = null
)
