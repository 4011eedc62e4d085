package eve.esi.models

import com.squareup.moshi.Json

/**
 * Insurance properties
 * @property levels levels array
 * @property typeId type_id integer
 */
data class GetInsurancePrices200Ok(
    @Json(name = "levels") val levels: List<GetInsurancePricesLevel>,
    @Json(name = "type_id") val typeId: Int
)
