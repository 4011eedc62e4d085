/*
 * Holds one medal decoded from JSON by Moshi, mapping snake_case keys to properties.
 */
package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Every property is non-null without a default, so each JSON key must be present.
 */
data class GetCorporationsCorporationIdMedals200Ok(
      @Json(name = "created_at") val createdAt: OffsetDateTime,
      @Json(name = "creator_id") val creatorId: Int,
      @Json(name = "description") val description: String,
      @Json(name = "medal_id") val medalId: Int,
      @Json(name = "title") val title: String
)
