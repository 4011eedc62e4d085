/*
 * Models one solar system as Moshi reads it, with a nested position object and a nested list of
 * planet objects.
 */
package eve.esi.models

import com.squareup.moshi.Json

/**
 * The first five properties have no default; the rest fall back to null when the JSON leaves them
 * out.
 */
data class GetUniverseSystemsSystemIdOk(
    @Json(name = "constellation_id") val constellationId: Int,
    @Json(name = "name") val name: String,
    @Json(name = "position") val position: eve.esi.models.GetUniverseSystemsSystemIdPosition,
    @Json(name = "security_status") val securityStatus: Float,
    @Json(name = "system_id") val systemId: Int,
    @Json(name = "planets") val planets: List<eve.esi.models.GetUniverseSystemsSystemIdPlanet>? = null,
    @Json(name = "security_class") val securityClass: String? = null,
    @Json(name = "star_id") val starId: Int? = null,
    @Json(name = "stargates") val stargates: List<Int>? = null,
    @Json(name = "stations") val stations: List<Int>? = null)
