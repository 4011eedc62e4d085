package eve.esi.models

import com.squareup.moshi.Json

/**
 * 
 *
 * @param quantity quantity of this required item
 * @param typeId type_id integer
 */

data class GetLoyaltyStoresCorporationIdOffersRequiredItem(

    @Json(name = "quantity")
    val quantity: kotlin.Int,

    @Json(name = "type_id")
    val typeId: kotlin.Int

)
