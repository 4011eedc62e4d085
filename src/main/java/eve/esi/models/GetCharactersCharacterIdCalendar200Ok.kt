package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 
 *
 * @param eventDate event_date string
 * @param eventId event_id integer
 * @param eventResponse event_response string
 * @param importance importance integer
 * @param title title string
 */

data class GetCharactersCharacterIdCalendar200Ok (

    @Json(name = "event_date")
    val eventDate: java.time.OffsetDateTime? = null,

    @Json(name = "event_id")
    val eventId: kotlin.Int? = null,

    @Json(name = "event_response")
    val eventResponse: GetCharactersCharacterIdCalendar200Ok.EventResponse? = null,

    @Json(name = "importance")
    val importance: kotlin.Int? = null,

    @Json(name = "title")
    val title: kotlin.String? = null

) {

    @JsonClass(generateAdapter = false)
    enum class EventResponse(val value: kotlin.String) {
        /**
         * The value property repeats the wire string, so code can send it back without needing
         * Moshi.
         */
        @Json(name = "declined") declined("declined"),
        @Json(name = "not_responded") notResponded("not_responded"),
        @Json(name = "accepted") accepted("accepted"),
        @Json(name = "tentative") tentative("tentative");
    }
}
