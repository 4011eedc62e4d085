/*
 * Moshi decodes one bloodline from JSON into this class, and each @Json name binds a snake_case
 * key to its camelCase property.
 */
package eve.esi.models

import com.squareup.moshi.Json

/**
 * shipTypeId is the only nullable property, so it alone may hold null.
 */
data class GetUniverseBloodlines200Ok(
    @Json(name = "bloodline_id") val bloodlineId: Int,
    
    @Json(name = "charisma") val charisma: Int,
    
    @Json(name = "corporation_id") val corporationId: Int,
    
    @Json(name = "description") val description: String,
    
    @Json(name = "intelligence") val intelligence: Int,
    
    @Json(name = "memory") val memory: Int,
    
    @Json(name = "name") val name: String,
    
    @Json(name = "perception") val perception: Int,
    
    @Json(name = "race_id") val raceId: Int,
    
    @Json(name = "ship_type_id") val shipTypeId: Int?,
    
    @Json(name = "willpower") val willpower: Int
)
