/*
 * Carries an optional error message from a not-found bids response.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCharactersCharacterIdContractsContractIdBidsNotFound (
    @Json(name = "error") val error: String? = null
)
