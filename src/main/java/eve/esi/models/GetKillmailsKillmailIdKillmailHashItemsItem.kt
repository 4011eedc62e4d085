/*
 * Holds one nested item record, the element type of the top-level item's items list, decoded by
 * Moshi.
 */
package eve.esi.models

import com.squareup.moshi.Json

/**
 * Has the same fields as the top-level item except items; the two quantities default to null.
 */
data class GetKillmailsKillmailIdKillmailHashItemsItem(
        /* flag integer */
        @Json(name = "flag") val flag: Int,
        /* item_type_id integer */
        @Json(name = "item_type_id") val itemTypeId: Int,
        /* singleton integer */
        @Json(name = "singleton") val singleton: Int,
        /* quantity_destroyed integer */
        @Json(name = "quantity_destroyed") val quantityDestroyed: Long? = null,
        /* quantity_dropped integer */
        @Json(name = "quantity_dropped") val quantityDropped: Long? = null
) {
}
