/*
 * Records one corporation history entry decoded from JSON; only isDeleted is optional and defaults
 * to null.
 */
package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

data class GetCharactersCharacterIdCorporationhistory200Ok (
    @Json(name = "corporation_id") val corporationId: Int,
    @Json(name = "record_id") val recordId: Int,
    @Json(name = "start_date") val startDate: OffsetDateTime,
    @Json(name = "is_deleted") val isDeleted: Boolean? = null
)
