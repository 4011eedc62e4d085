package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 
 *
 * @param date date string
 * @param duration duration integer
 * @param eventId event_id integer
 * @param importance importance integer
 * @param ownerId owner_id integer
 * @param ownerName owner_name string
 * @param ownerType owner_type string
 * @param response response string
 * @param text text string
 * @param title title string
 */

data class GetCharactersCharacterIdCalendarEventIdOk (

    @Json(name = "date")
    val date: java.time.OffsetDateTime,

    @Json(name = "duration")
    val duration: kotlin.Int,

    @Json(name = "event_id")
    val eventId: kotlin.Int,

    @Json(name = "importance")
    val importance: kotlin.Int,

    @Json(name = "owner_id")
    val ownerId: kotlin.Int,

    @Json(name = "owner_name")
    val ownerName: kotlin.String,

    @Json(name = "owner_type")
    val ownerType: GetCharactersCharacterIdCalendarEventIdOk.OwnerType,

    @Json(name = "response")
    val response: kotlin.String,

    @Json(name = "text")
    val text: kotlin.String,

    @Json(name = "title")
    val title: kotlin.String

) {

    /**
     * Every field here is non-null with no default, so a missing owner_type or an unknown owner
     * string fails the whole event parse.
     */
    @JsonClass(generateAdapter = false)
    enum class OwnerType(val value: kotlin.String) {
        @Json(name = "eve_server") eveServer("eve_server"),
        @Json(name = "corporation") corporation("corporation"),
        @Json(name = "faction") faction("faction"),
        @Json(name = "character") character("character"),
        /**
         * The trailing semicolon ends the constant list, so members can be added after it.
         */
        @Json(name = "alliance") alliance("alliance");
    }
}
