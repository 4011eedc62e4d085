package eve.esi.models

import com.squareup.moshi.Json

/**
 * GetDogmaDynamicItemsTypeIdItemIdDogmaEffect
 */
data class GetDogmaDynamicItemsTypeIdItemIdDogmaEffect(
    @Json(name = "effect_id")
    val effectId: Int,

    @Json(name = "is_default")
    val isDefault: Boolean
)
