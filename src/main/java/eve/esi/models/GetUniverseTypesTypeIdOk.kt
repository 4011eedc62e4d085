package eve.esi.models

import com.squareup.moshi.Json

/**
 * 200 ok object
 * @param capacity capacity number
 * @param description description string
 * @param dogmaAttributes dogmaAttributes array
 * @param dogmaEffects dogmaEffects array
 * @param graphicId graphicId integer
 * @param groupId groupId integer
 * @param iconId iconId integer
 * @param marketGroupId marketGroupId integer
 * @param mass mass number
 * @param name name string
 * @param packagedVolume packagedVolume number
 * @param portionSize portionSize integer
 * @param published published boolean
 * @param radius radius number
 * @param typeId type_id integer
 * @param volume volume number
 */

data class GetUniverseTypesTypeIdOk(
    @Json(name = "description")
    val description: String,
     @Json(name = "group_id")
    val groupId: Int,
     @Json(name = "name")
    val name: String,
     @Json(name = "published")
    val published: Boolean,
     @Json(name = "type_id")
    val typeId: Int,
     @Json(name = "capacity")
    val capacity: Float? = null,
     @Json(name = "dogma_attributes")
    val dogmaAttributes: List<GetUniverseTypesTypeIdDogmaAttribute>? = null,
     @Json(name = "dogma_effects")
    val dogmaEffects: List<GetUniverseTypesTypeIdDogmaEffect>? = null,
     @Json(name = "graphic_id")
    val graphicId: Int? = null,
     @Json(name = "icon_id")
    val iconId: Int? = null,
     @Json(name = "market_group_id")
    val marketGroupId: Int? = null,
     @Json(name = "mass")
    val mass: Float? = null,
     @Json(name = "packaged_volume")
    val packagedVolume: Float? = null,
     @Json(name = "portion_size")
    val portionSize: Int? = null,
     @Json(name = "radius")
    val radius: Float? = null,
     @Json(name = "volume")
    val volume: Float? = null
) {

}
