package eve.esi.models

import com.squareup.moshi.Json

/**
 * items not found
 *
 * @param error Not found message
 */

data class GetCorporationsCorporationIdContractsContractIdItemsNotFound(
    @Json(name = "error")
    val error: String? = null
)
