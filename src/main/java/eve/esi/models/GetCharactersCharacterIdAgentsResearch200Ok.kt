/*
 * Holds one research-agent entry for a character, read from JSON through Moshi's @Json names;
 * unlike the optional fields of the alliance model, every field here has no default.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCharactersCharacterIdAgentsResearch200Ok(
    /** agent_id integer */
    @Json(name = "agent_id") val agentId: Int,
    /** points_per_day number */
    @Json(name = "points_per_day") val pointsPerDay: Float,
    /** remainder_points number */
    @Json(name = "remainder_points") val remainderPoints: Float,
    /** skill_type_id integer */
    @Json(name = "skill_type_id") val skillTypeId: Int,
    /** started_at string */
    @Json(name = "started_at") val startedAt: java.time.OffsetDateTime
)
