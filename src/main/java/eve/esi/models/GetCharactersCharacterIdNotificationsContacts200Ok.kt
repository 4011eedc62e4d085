/*
 * Holds one contact notification decoded from JSON, with each @Json annotation mapping a
 * snake_case key onto its camelCase property; all five fields are non-null.
 */
package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

data class GetCharactersCharacterIdNotificationsContacts200Ok(
    @Json(name = "message")
    val message: String,
    @Json(name = "notification_id")
    val notificationId: Int,
    @Json(name = "send_date")
    val sendDate: OffsetDateTime,
    @Json(name = "sender_character_id")
    val senderCharacterId: Int,
    @Json(name = "standing_level")
    val standingLevel: Float,
)
