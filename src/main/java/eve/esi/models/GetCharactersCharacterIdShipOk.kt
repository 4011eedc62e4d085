package eve.esi.models

import com.squareup.moshi.Json

/**
 *
 * @param shipItemId item_id integer
 * @param shipName ship_name string
 * @param shipTypeId ship_type_id integer
 */
data class GetCharactersCharacterIdShipOk(

    @Json(name = "ship_item_id")
    val shipItemId: Long,

    @Json(name = "ship_name")
    val shipName: String,

    @Json(name = "ship_type_id")
    val shipTypeId: Int
)
