package eve.esi.models

import com.squareup.moshi.Json

/**
 * Facility properties
 * @property facilityId facility_id integer
 * @property ownerId owner_id integer
 * @property regionId region_id integer
 * @property solarSystemId solar_system_id integer
 * @property typeId type_id integer
 * @property tax tax number
 */
data class GetIndustryFacilities200Ok(
    @Json(name = "facility_id") val facilityId: Long,
    @Json(name = "owner_id") val ownerId: Int,
    @Json(name = "region_id") val regionId: Int,
    @Json(name = "solar_system_id") val solarSystemId: Int,
    @Json(name = "type_id") val typeId: Int,
    @Json(name = "tax") val tax: Float? = null
)
