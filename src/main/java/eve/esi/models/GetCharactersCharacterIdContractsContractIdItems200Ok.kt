/*
 * Describes one item of a contract decoded from snake_case JSON keys; only rawQuantity is optional
 * and defaults to null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCharactersCharacterIdContractsContractIdItems200Ok (
    @Json(name = "is_included") val isIncluded: Boolean,
    @Json(name = "is_singleton") val isSingleton: Boolean,
    @Json(name = "quantity") val quantity: Int,
    @Json(name = "record_id") val recordId: Long,
    @Json(name = "type_id") val typeId: Int,
    @Json(name = "raw_quantity") val rawQuantity: Int? = null
)
