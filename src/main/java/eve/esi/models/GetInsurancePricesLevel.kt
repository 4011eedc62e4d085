package eve.esi.models

import com.squareup.moshi.Json

/**
 * Insurance level
 * @property cost cost number
 * @property name insurance level name
 * @property payout payout number
 */
data class GetInsurancePricesLevel(
    @Json(name = "cost") val cost: Float,
    @Json(name = "name") val name: String,
    @Json(name = "payout") val payout: Float
)
