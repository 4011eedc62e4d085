package eve.esi.models

import com.squareup.moshi.Json

import java.time.OffsetDateTime

/**
 * 200 ok object
 * @param allianceId alliance_id integer
 * @param solarSystemId solar_system_id integer
 * @param structureId structure_id integer
 * @param structureTypeId structure_type_id integer
 * @param vulnerabilityOccupancyLevel vulnerability_occupancy_level number
 * @param vulnerableEndTime vulnerable_end_time string
 * @param vulnerableStartTime vulnerable_start_time string
 */
data class GetSovereigntyStructures200Ok(

    @Json(name = "alliance_id")
    val allianceId: Int,

    @Json(name = "solar_system_id")
    val solarSystemId: Int,

    @Json(name = "structure_id")
    val structureId: Long,

    @Json(name = "structure_type_id")
    val structureTypeId: Int,

    @Json(name = "vulnerability_occupancy_level")
    val vulnerabilityOccupancyLevel: Float? = null,

    @Json(name = "vulnerable_end_time")
    val vulnerableEndTime: OffsetDateTime? = null,

    @Json(name = "vulnerable_start_time")
    val vulnerableStartTime: OffsetDateTime? = null
)
