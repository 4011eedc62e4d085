/*
 * Moshi decodes a constellation's JSON into this class, binding snake_case keys to camelCase
 * properties.
 */
package eve.esi.models

import com.squareup.moshi.Json

/**
 * regionId and systems hold Int ids, and every property here is non-null.
 */
data class GetUniverseConstellationsConstellationIdOk(
    @Json(name = "constellation_id") val constellationId: Int,
    
    @Json(name = "name") val name: String,
    
    @Json(name = "position") val position: GetUniverseConstellationsConstellationIdPosition,
    @Json(name = "region_id") val regionId: Int,
    @Json(name = "systems") val systems: List<Int>
)
