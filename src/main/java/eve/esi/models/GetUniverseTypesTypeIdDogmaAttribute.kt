package eve.esi.models

import com.squareup.moshi.Json

/**
 * dogma_attribute object
 *
 * @param attributeId attribute_id integer
 * @param value value number
 */
data class GetUniverseTypesTypeIdDogmaAttribute(
    @Json(name = "attribute_id") val attributeId: Int,
    @Json(name = "value") val value: Float)
