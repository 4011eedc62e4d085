/*
 * Pairs one character id with its list of title ids, decoded from JSON by Moshi.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCorporationsCorporationIdMembersTitles200Ok(
      @Json(name = "character_id") val characterId: Int,
      @Json(name = "titles") val titles: List<Int>
)
