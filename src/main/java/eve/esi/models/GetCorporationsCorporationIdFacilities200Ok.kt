package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param facilityId  ID of the facility.
 * @param systemId  The solar system the facility is in
 * @param typeId  The ID for the type of facility
 */
data class GetCorporationsCorporationIdFacilities200Ok(

    /* ID of the facility. */
    @Json(name = "facility_id") val facilityId: kotlin.Long,
    /* The solar system the facility is in */
    @Json(name = "system_id") val systemId: kotlin.Int,
    /* The ID for the type of facility */
    @Json(name = "type_id") val typeId: kotlin.Int
) {

}
