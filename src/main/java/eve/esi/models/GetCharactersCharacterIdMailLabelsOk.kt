/*
 * Wraps a list of mail labels with a total unread count, both nullable and null by default.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCharactersCharacterIdMailLabelsOk (

    @Json(name = "labels")
    val labels: List<GetCharactersCharacterIdMailLabelsLabel>? = null,

    /* total_unread_count integer */
    @Json(name = "total_unread_count")
    val totalUnreadCount: Int? = null

)
