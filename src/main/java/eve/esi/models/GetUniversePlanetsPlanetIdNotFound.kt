package eve.esi.models

import com.squareup.moshi.Json

/**
 * Planet not found
 *
 * @property error Not found message
 */
internal data class GetUniversePlanetsPlanetIdNotFound(
	/* Not found message */
	@Json(name = "error") val error: String? = null
)
