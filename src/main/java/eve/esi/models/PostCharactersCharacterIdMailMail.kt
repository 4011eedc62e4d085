/*
 * Holds a mail's body, subject, recipient list and an optional approved cost, which defaults to 0
 * in the constructor.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PostCharactersCharacterIdMailMail(
        @Json(name = "body")
        val body: String, 

        @Json(name = "recipients")
        val recipients: List<PostCharactersCharacterIdMailRecipient>, 

        @Json(name = "subject")
        val subject: String, 

        @Json(name = "approved_cost")
        val approvedCost: Long? = 0

)
