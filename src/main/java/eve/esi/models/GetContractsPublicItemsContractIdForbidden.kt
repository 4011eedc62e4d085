/*
 * Holds the optional error text of a forbidden public items response.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetContractsPublicItemsContractIdForbidden (
    @Json(name = "error")
    val error: String? = null
)
