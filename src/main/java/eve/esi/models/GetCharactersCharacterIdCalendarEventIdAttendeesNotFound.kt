package eve.esi.models

import com.squareup.moshi.Json

/**
 * Not found object
 *
 * @param error Not found message
 */

data class GetCharactersCharacterIdCalendarEventIdAttendeesNotFound (

    /* Not found message */
    @Json(name = "error")
    val error: kotlin.String? = null

) {

}
