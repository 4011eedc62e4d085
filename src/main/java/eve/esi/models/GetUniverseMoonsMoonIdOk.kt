package eve.esi.models

import com.squareup.moshi.Json

/**
 * Information about a moon
 *
 * @property moonId moon_id integer
 * @property name name string
 * @property position position object
 * @property systemId system_id integer
 */
internal data class GetUniverseMoonsMoonIdOk(
	/* moon_id integer */
	@Json(name = "moon_id") val moonId: kotlin.Int,
	/* name string */
	@Json(name = "name") val name: kotlin.String,
	/* position object */
	@Json(name = "position") val position: eve.esi.models.GetUniverseMoonsMoonIdPosition,
	/* system_id integer */
	@Json(name = "system_id") val systemId: kotlin.Int
)
