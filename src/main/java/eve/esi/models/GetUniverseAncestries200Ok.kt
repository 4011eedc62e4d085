package eve.esi.models

import com.squareup.moshi.Json

/**
 * 200 ok object
 * @param bloodlineId bloodline_id integer
 * @param description description string
 * @param id id integer
 * @param name name string
 * @param iconId icon_id integer
 * @param shortDescription short_description string
 */
data class GetUniverseAncestries200Ok(

    @Json(name = "bloodline_id")
    val bloodlineId: Int,

    @Json(name = "description")
    val description: String,

    @Json(name = "id")
    val id: Int,

    @Json(name = "name")
    val name: String,

    @Json(name = "icon_id")
    val iconId: Int? = null,

    @Json(name = "short_description")
    val shortDescription: String? = null
)
