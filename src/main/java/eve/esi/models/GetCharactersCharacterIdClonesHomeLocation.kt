/*
 * Models a character's home clone location as read by Moshi; when a key is absent from the JSON,
 * its field stays null.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class GetCharactersCharacterIdClonesHomeLocation(

    @Json(name = "location_id")
    val locationId: Long? = null,

    @Json(name = "location_type")
    val locationType: LocationType? = null
) {

    @JsonClass(generateAdapter = false)
    enum class LocationType(val value: String){
        @Json(name = "station")
        station("station"),
        @Json(name = "structure")
        structure("structure");
    }
}
