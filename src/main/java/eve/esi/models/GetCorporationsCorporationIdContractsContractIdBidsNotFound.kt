/*
 * Wraps an optional JSON error string, defaulting to null when absent.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCorporationsCorporationIdContractsContractIdBidsNotFound(
    @Json(name = "error")
    val error: String? = null
)
