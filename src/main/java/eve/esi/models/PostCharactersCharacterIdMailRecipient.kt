/*
 * Pairs a numeric recipient id with a recipient type, each read from its snake_case JSON key.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class PostCharactersCharacterIdMailRecipient(
        @Json(name = "recipient_id")
        val recipientId: Int, 

        @Json(name = "recipient_type")
        val recipientType: RecipientType

) {
    @JsonClass(generateAdapter = false)
    enum class RecipientType(val value: String) {
        @Json(name = "alliance") alliance("alliance"),
        @Json(name = "character") character("character"),
        @Json(name = "corporation") corporation("corporation"),
        @Json(name = "mailing_list") mailingList("mailing_list");
        }
}
