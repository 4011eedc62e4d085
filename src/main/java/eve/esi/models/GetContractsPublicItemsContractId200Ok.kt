/*
 * Describes one item of a public contract, decoded by Moshi from snake_case JSON keys.
 */
package eve.esi.models

import com.squareup.moshi.Json

/**
 * The first four fields are required. The blueprint and item fields default to null, so JSON that
 * omits them still decodes.
 */
data class GetContractsPublicItemsContractId200Ok (
    @Json(name = "is_included")
    val isIncluded: Boolean,
    @Json(name = "quantity")
    val quantity: Int,
    @Json(name = "record_id")
    val recordId: Long,
    @Json(name = "type_id")
    val typeId: Int,
    @Json(name = "is_blueprint_copy")
    val isBlueprintCopy: Boolean? = null,
    @Json(name = "item_id")
    val itemId: Long? = null,
    @Json(name = "material_efficiency")
    val materialEfficiency: Int? = null,
    @Json(name = "runs")
    val runs: Int? = null,
    @Json(name = "time_efficiency")
    val timeEfficiency: Int? = null
)
