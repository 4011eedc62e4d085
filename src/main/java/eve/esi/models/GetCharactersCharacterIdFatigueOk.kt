/*
 * Holds jump fatigue timestamps decoded from JSON; all three fields are nullable and default to
 * null.
 */
package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

data class GetCharactersCharacterIdFatigueOk (
    @Json(name = "jump_fatigue_expire_date") val jumpFatigueExpireDate: OffsetDateTime? = null,
    @Json(name = "last_jump_date") val lastJumpDate: OffsetDateTime? = null,
    @Json(name = "last_update_date") val lastUpdateDate: OffsetDateTime? = null
)
