package eve.esi.models

import com.squareup.moshi.Json

/**
 * Schematic not found
 *
 * @property error Not found message
 */
internal data class GetUniverseSchematicsSchematicIdNotFound(
	/* Not found message */
	@Json(name = "error") val error: kotlin.String? = null
)
