/*
 * Pairs an item id with a nested position object, read from the item_id and position JSON keys.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PostCorporationsCorporationIdAssetsLocations200Ok(
        @Json(name = "item_id")
        val itemId: Long, 

        @Json(name = "position")
        val position: PostCorporationsCorporationIdAssetsLocationsPosition

)
