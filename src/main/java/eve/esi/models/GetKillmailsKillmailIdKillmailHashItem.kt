/*
 * Holds one top-level item record that Moshi decodes from JSON using the @Json keys.
 */
package eve.esi.models

import com.squareup.moshi.Json

/**
 * Nested entries use a type with no items list, so nesting stops one level down; items and both
 * quantities are nullable and default to null.
 */
data class GetKillmailsKillmailIdKillmailHashItem(
        /* flag integer */
        @Json(name = "flag") val flag: Int,
        /* item_type_id integer */
        @Json(name = "item_type_id") val itemTypeId: Int,
        /* singleton integer */
        @Json(name = "singleton") val singleton: Int,
        /* items array */
        @Json(name = "items") val items: List<GetKillmailsKillmailIdKillmailHashItemsItem>? = null,
        /* quantity_destroyed integer */
        @Json(name = "quantity_destroyed") val quantityDestroyed: Long? = null,
        /* quantity_dropped integer */
        @Json(name = "quantity_dropped") val quantityDropped: Long? = null
) {
}
