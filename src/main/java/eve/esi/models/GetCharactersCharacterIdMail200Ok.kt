/*
 * A mail header record built from JSON, in which every field is nullable and defaults to null, so
 * a partial object still fits the type.
 */
package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Because labels and recipients are Sets, repeated entries in a JSON array collapse to one.
 * Reading timestamp needs an OffsetDateTime adapter registered with Moshi, since Moshi has none
 * built in.
 */
data class GetCharactersCharacterIdMail200Ok (

    @Json(name = "from")
    val from: Int? = null,

    @Json(name = "is_read")
    val isRead: Boolean? = null,

    @Json(name = "labels")
    val labels: Set<Int>? = null,

    @Json(name = "mail_id")
    val mailId: Int? = null,

    @Json(name = "recipients")
    val recipients: Set<GetCharactersCharacterIdMailRecipient>? = null,

    @Json(name = "subject")
    val subject: String? = null,

    @Json(name = "timestamp")
    val timestamp: OffsetDateTime? = null

)
