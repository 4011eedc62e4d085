package eve.esi.models

import com.squareup.moshi.Json

/**
 * 200 ok object
 *
 * @param iskCost Cost of the offer in ISK 
 * @param lpCost Cost of the offer in loyalty points 
 * @param offerId Unique ID for this offer 
 * @param quantity Quantity of the offered type 
 * @param requiredItems An array of items required to purchase the offer 
 * @param typeId The type offered 
 * @param akCost Cost of the offer in AK 
 */
data class GetLoyaltyStoresCorporationIdOffers200Ok (@Json(name = "isk_cost") val iskCost: kotlin.Long, @Json(name = "lp_cost") val lpCost: kotlin.Int, @Json(name = "offer_id") val offerId: kotlin.Int, @Json(name = "quantity") val quantity: kotlin.Int, @Json(name = "required_items") val requiredItems: kotlin.collections.List<GetLoyaltyStoresCorporationIdOffersRequiredItem>, @Json(name = "type_id") val typeId: kotlin.Int, @Json(name = "ak_cost") val akCost: kotlin.Int? = null)
