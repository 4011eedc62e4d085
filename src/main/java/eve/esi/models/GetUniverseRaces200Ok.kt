package eve.esi.models

import com.squareup.moshi.Json

/**
 * 200 ok object
 *
 * @property allianceId ID of the corresponding alliance
 * @property description description string
 * @property name name string
 * @property raceId race_id integer
 */
internal data class GetUniverseRaces200Ok(
	/* ID of the corresponding alliance */
	@Json(name = "alliance_id") val allianceId: kotlin.Int,
	/* description string */
	@Json(name = "description") val description: kotlin.String,
	/* name string */
	@Json(name = "name") val name: kotlin.String,
	/* race_id integer */
	@Json(name = "race_id") val raceId: kotlin.Int
)
