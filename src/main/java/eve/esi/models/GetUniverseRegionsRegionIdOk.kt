package eve.esi.models

import com.squareup.moshi.Json

/**
 * Information about a region
 *
 * @property constellations constellations array
 * @property description description string
 * @property name name string
 * @property regionId region_id integer
 */
internal data class GetUniverseRegionsRegionIdOk(
	/* constellations array */
	@Json(name = "constellations") val constellations: kotlin.collections.List<kotlin.Int>,
	/* name string */
	@Json(name = "name") val name: kotlin.String,
	/* region_id integer */
	@Json(name = "region_id") val regionId: kotlin.Int,
	/* description string */
	@Json(name = "description") val description: kotlin.String? = null
)
