/*
 * Carries an optional error message from a not-found items response.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCharactersCharacterIdContractsContractIdItemsNotFound (
    @Json(name = "error") val error: String? = null
)
