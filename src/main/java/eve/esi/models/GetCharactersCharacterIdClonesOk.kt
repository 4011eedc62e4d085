/*
 * Models the full clones reply, which nests jump clones and the home location, with a required
 * jump-clone list and optional fields that default to null.
 */
package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * The dates are OffsetDateTime, which Moshi has no built-in adapter for, so parsing needs one
 * registered.
 */
data class GetCharactersCharacterIdClonesOk(

    @Json(name = "jump_clones")
    val jumpClones: List<GetCharactersCharacterIdClonesJumpClone>,

    @Json(name = "home_location")
    val homeLocation: GetCharactersCharacterIdClonesHomeLocation? = null,

    @Json(name = "last_clone_jump_date")
    val lastCloneJumpDate: OffsetDateTime? = null,

    @Json(name = "last_station_change_date")
    val lastStationChangeDate: OffsetDateTime? = null
)
