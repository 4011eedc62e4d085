package eve.esi.models

import com.squareup.moshi.Json

/**
 * 200 ok model
 *
 * @param createdBy created_by integer
 * @param dogmaAttributes dogma_attributes array
 * @param dogmaEffects dogma_effects array
 * @param mutatorTypeId mutator_type_id integer
 * @param sourceTypeId source_type_id integer
 */

data class GetDogmaDynamicItemsTypeIdItemIdOk(
    /* created_by integer */
    @Json(name = "created_by")
    val createdBy: Int,
    /* dogma_attributes array */
    @Json(name = "dogma_attributes")
    val dogmaAttributes: List<GetDogmaDynamicItemsTypeIdItemIdDogmaAttribute>,
    /* dogma_effects array */
    @Json(name = "dogma_effects")
    val dogmaEffects: List<GetDogmaDynamicItemsTypeIdItemIdDogmaEffect>,
    /* mutator_type_id integer */
    @Json(name = "mutator_type_id")
    val mutatorTypeId: Int,
    /* source_type_id integer */
    @Json(name = "source_type_id")
    val sourceTypeId: Int
)
