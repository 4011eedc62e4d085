/*
 * Holds one incursion record decoded from JSON, mapping each snake_case key to a camelCase
 * property and the state string to a nested enum.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class GetIncursions200Ok(
    @Json(name = "constellation_id") val constellationId: Int,
    @Json(name = "faction_id") val factionId: Int,
    @Json(name = "has_boss") val hasBoss: Boolean,
    @Json(name = "infested_solar_systems") val infestedSolarSystems: List<Int>,
    @Json(name = "influence") val influence: Float,
    @Json(name = "staging_solar_system_id") val stagingSolarSystemId: Int,
    @Json(name = "state") val state: State,
    @Json(name = "type") val type: String
) {
    
    @JsonClass(generateAdapter = false)
    enum class State(val value: String) {
        /**
         * Each value repeats the JSON string, so `state.value` gives back the wire text.
         */
        @Json(name = "withdrawing") withdrawing("withdrawing"),
        @Json(name = "mobilizing") mobilizing("mobilizing"),
        @Json(name = "established") established("established"),
    }
}
