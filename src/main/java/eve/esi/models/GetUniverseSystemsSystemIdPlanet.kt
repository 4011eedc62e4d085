/*
 * Models one planet of a system; its asteroid belt and moon ID lists stay null when absent.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetUniverseSystemsSystemIdPlanet(
    @Json(name = "planet_id") val planetId: Int,
    @Json(name = "asteroid_belts") val asteroidBelts: List<Int>? = null,
    @Json(name = "moons") val moons: List<Int>? = null)
