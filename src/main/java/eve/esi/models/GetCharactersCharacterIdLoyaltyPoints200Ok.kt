/*
 * Moshi maps snake_case JSON keys onto a corporation ID and a loyalty point count, both non-null
 * with no defaults.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCharactersCharacterIdLoyaltyPoints200Ok (

    @Json(name = "corporation_id")
    val corporationId: Int,

    @Json(name = "loyalty_points")
    val loyaltyPoints: Int

)
