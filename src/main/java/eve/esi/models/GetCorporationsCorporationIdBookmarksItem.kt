/*
 * Moshi model pairing a Long item id with an Int type id.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCorporationsCorporationIdBookmarksItem (
    @Json(name = "item_id")
    val itemId: Long,
    @Json(name = "type_id")
    val typeId: Int
)
