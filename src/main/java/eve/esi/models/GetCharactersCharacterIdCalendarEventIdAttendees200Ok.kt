package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 
 *
 * @param characterId id of the attending character
 * @param eventResponse the response status of the attending character
 */

data class GetCharactersCharacterIdCalendarEventIdAttendees200Ok (

    /* id of the attending character */
    @Json(name = "character_id")
    val characterId: kotlin.Int? = null,

    /* the response status of the attending character */
    @Json(name = "event_response")
    val eventResponse: GetCharactersCharacterIdCalendarEventIdAttendees200Ok.EventResponse? = null

) {

    /**
     * Same four wire strings as the calendar list enum, but a separate type, so values must be
     * converted by name between the two.
     */
    @JsonClass(generateAdapter = false)
    enum class EventResponse(val value: kotlin.String) {
        @Json(name = "declined") declined("declined"),
        @Json(name = "not_responded") notResponded("not_responded"),
        @Json(name = "accepted") accepted("accepted"),
        @Json(name = "tentative") tentative("tentative");
    }
}
