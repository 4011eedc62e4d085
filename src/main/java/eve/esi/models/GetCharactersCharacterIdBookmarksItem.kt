package eve.esi.models

import com.squareup.moshi.Json

/**
 * 
 *
 * @param itemId item_id integer
 * @param typeId type_id integer
 */

data class GetCharactersCharacterIdBookmarksItem (

    @Json(name = "item_id")
    val itemId: kotlin.Long,

    @Json(name = "type_id")
    val typeId: kotlin.Int

) {

}
