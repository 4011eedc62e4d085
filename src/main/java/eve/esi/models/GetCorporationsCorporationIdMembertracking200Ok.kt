/*
 * Holds one tracked member decoded from JSON by Moshi; only characterId is required, and every
 * other property falls back to null when its key is missing.
 */
package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * locationId is a Long while the other ids are Int.
 */
data class GetCorporationsCorporationIdMembertracking200Ok(
      @Json(name = "character_id") val characterId: Int,
      @Json(name = "base_id") val baseId: Int? = null,
      @Json(name = "location_id") val locationId: Long? = null,
      @Json(name = "logoff_date") val logoffDate: OffsetDateTime? = null,
      @Json(name = "logon_date") val logonDate: OffsetDateTime? = null,
      @Json(name = "ship_type_id") val shipTypeId: Int? = null,
      @Json(name = "start_date") val startDate: OffsetDateTime? = null
)
