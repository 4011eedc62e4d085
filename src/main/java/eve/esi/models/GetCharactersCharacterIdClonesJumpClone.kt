/*
 * Models one jump clone as read by Moshi; every field except name is non-null, so the JSON must
 * supply it.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class GetCharactersCharacterIdClonesJumpClone(

    @Json(name = "implants")
    val implants: List<Int>,

    @Json(name = "jump_clone_id")
    val jumpCloneId: Int,

    @Json(name = "location_id")
    val locationId: Long,

    @Json(name = "location_type")
    val locationType: LocationType,

    @Json(name = "name")
    val name: String? = null
) {

    /**
     * Separate from the home-location enum despite the same two constants, so the two enum types
     * cannot be used in place of each other.
     */
    @JsonClass(generateAdapter = false)
    enum class LocationType(val value: String){
        @Json(name = "station")
        station("station"),
        @Json(name = "structure")
        structure("structure");
    }
}
