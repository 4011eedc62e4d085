package eve.esi.models

import com.squareup.moshi.Json

/**
 * Moon not found
 *
 * @property error Not found message
 */
internal data class GetUniverseMoonsMoonIdNotFound(
	/* Not found message */
	@Json(name = "error") val error: String? = null
)
