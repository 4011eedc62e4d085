package eve.esi.models

import com.squareup.moshi.Json

/**
 * Information about a planet
 *
 * @property name name string
 * @property planetId planet_id integer
 * @property position position object
 * @property systemId system_id integer
 * @property typeId type_id integer
 */
internal data class GetUniversePlanetsPlanetIdOk(
	/* name string */
	@Json(name = "name") val name: kotlin.String,
	/* planet_id integer */
	@Json(name = "planet_id") val planetId: kotlin.Int,
	/* position object */
	@Json(name = "position") val position: eve.esi.models.GetUniversePlanetsPlanetIdPosition,
	/* system_id integer */
	@Json(name = "system_id") val systemId: kotlin.Int,
	/* type_id integer */
	@Json(name = "type_id") val typeId: kotlin.Int
)
