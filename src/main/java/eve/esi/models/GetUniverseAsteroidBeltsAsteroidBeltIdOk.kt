/*
 * Moshi decodes an asteroid belt's JSON here, with each @Json name binding a snake_case key such
 * as system_id.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetUniverseAsteroidBeltsAsteroidBeltIdOk(
    @Json(name = "name") val name: String,
    @Json(name = "position") val position: GetUniverseAsteroidBeltsAsteroidBeltIdPosition,
    @Json(name = "system_id") val systemId: Int
)
