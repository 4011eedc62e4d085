/*
 * Holds the optional error text of a forbidden public bids response.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetContractsPublicBidsContractIdForbidden (
    @Json(name = "error")
    val error: String? = null
)
