package eve.esi.models

import com.squareup.moshi.Json

/**
 * dogma_effect object
 *
 * @param effectId effect_id integer
 * @param isDefault is_default boolean
 */
data class GetUniverseTypesTypeIdDogmaEffect(
    @Json(name = "effect_id") val effectId: Int,
    @Json(name = "is_default") val isDefault: Boolean)
