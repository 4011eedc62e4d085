package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * 200 ok object
 *
 * @param `body` body string
 * @param from From whom the mail was sent
 * @param labels A list of label ids
 * @param read Whether the mail is flagged as read
 * @param recipients Recipients of the mail
 * @param subject Mail subject
 * @param timestamp Date and time when the mail was sent
 */
data class GetCharactersCharacterIdMailMailIdOk(


    @Json(name = "body")
    val `body`: kotlin.String? = null,

    @Json(name = "from")
    val from: kotlin.Int? = null,

    @Json(name = "labels")
    val labels: kotlin.collections.List<kotlin.Int>? = null,

    @Json(name = "read")
    val read: kotlin.Boolean? = null,

    @Json(name = "recipients")
    val recipients: kotlin.collections.Set<GetCharactersCharacterIdMailMailIdRecipient>? = null,

    @Json(name = "subject")
    val subject: kotlin.String? = null,

    @Json(name = "timestamp")
    val timestamp: OffsetDateTime? = null

)
