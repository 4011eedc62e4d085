/*
 * Maps an item id to its name through the item_id and name JSON keys.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PostCorporationsCorporationIdAssetsNames200Ok(
        @Json(name = "item_id")
        val itemId: Long, 

        @Json(name = "name")
        val name: String

)
