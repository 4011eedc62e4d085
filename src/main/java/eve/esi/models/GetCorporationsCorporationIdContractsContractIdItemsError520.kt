/*
 * Holds a single nullable error message, keyed "error", null by default.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCorporationsCorporationIdContractsContractIdItemsError520(
    @Json(name = "error")
    val error: String? = null
)
