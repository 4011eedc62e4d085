/*
 * Moshi reads the JSON "error" key into this class; a missing key leaves it null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetContractsPublicItemsContractIdNotFound (

    @Json(name = "error")
    val error: kotlin.String? = null
)
