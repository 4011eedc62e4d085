package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * @param recordId An incrementing ID for the individual changes
 * @param startDate Starting date of the action in ISO 8601 format
 * @param allianceId The alliance the corporation belongs to
 * @param isDeleted True if the alliance has been closed
 */

data class GetCorporationsCorporationIdAlliancehistory200Ok (

    @Json(name = "record_id")
    val recordId: Int,

    @Json(name = "start_date")
    val startDate: OffsetDateTime,

    @Json(name = "alliance_id")
    val allianceId: Int? = null,

    @Json(name = "is_deleted")
    val isDeleted: Boolean? = null

)
