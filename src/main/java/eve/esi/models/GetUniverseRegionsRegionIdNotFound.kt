package eve.esi.models

import com.squareup.moshi.Json

/**
 * Region not found
 *
 * @property error Not found message
 */
internal data class GetUniverseRegionsRegionIdNotFound(
	/* Not found message */
	@Json(name = "error") val error: kotlin.String? = null
)
