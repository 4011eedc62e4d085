package eve.esi.models

import com.squareup.moshi.Json

/**
 * Cost index properties of a solar system
 * @property costIndices cost_indices array
 * @property solarSystemId solar_system_id integer
 */
data class GetIndustrySystems200Ok(
    @Json(name = "cost_indices") val costIndices: List<GetIndustrySystemsCostIndice>,
    @Json(name = "solar_system_id") val solarSystemId: Int
)
