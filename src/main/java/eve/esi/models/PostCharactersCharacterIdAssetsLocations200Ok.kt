/*
 * Moshi binds the JSON keys item_id and position to two non-null properties, and position is
 * parsed as a nested model.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PostCharactersCharacterIdAssetsLocations200Ok(
    @Json(name = "item_id")
    val itemId: kotlin.Long,
    @Json(name = "position")
    val position: eve.esi.models.PostCharactersCharacterIdAssetsLocationsPosition,
)
