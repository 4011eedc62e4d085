package eve.esi.models

import com.squareup.moshi.Json

/**
 * Object body used to return values for GET_characters_character_id_search_200
 * @param agent agent array
 * @param alliance alliance array
 * @param character character array
 * @param constellation constellation array
 * @param corporation corporation array
 * @param faction faction array
 * @param inventoryType inventory_type array
 * @param region region array
 * @param solarSystem solar_system array
 * @param station station array
 * @param structure structure array
 */
data class GetCharactersCharacterIdSearchOk(

    @Json(name = "agent")
    val agent: List<Int>? = null,

    @Json(name = "alliance")
    val alliance: List<Int>? = null,

    @Json(name = "character")
    val character: List<Int>? = null,

    @Json(name = "constellation")
    val constellation: List<Int>? = null,

    @Json(name = "corporation")
    val corporation: List<Int>? = null,

    @Json(name = "faction")
    val faction: List<Int>? = null,

    @Json(name = "inventory_type")
    val inventoryType: List<Int>? = null,

    @Json(name = "region")
    val region: List<Int>? = null,

    @Json(name = "solar_system")
    val solarSystem: List<Int>? = null,

    @Json(name = "station")
    val station: List<Int>? = null,

    @Json(name = "structure")
    val structure: List<Long>? = null
)
