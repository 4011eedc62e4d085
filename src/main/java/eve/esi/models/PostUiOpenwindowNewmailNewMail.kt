/*
 * Moshi-mapped mail body: body, subject and recipient ids have no defaults, while the
 * corporation-or-alliance and mailing-list ids default to null.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PostUiOpenwindowNewmailNewMail(
    @Json(name = "body")
    val body: String,
    @Json(name = "recipients")
    val recipients: List<Int>,
    @Json(name = "subject")
    val subject: String,
    @Json(name = "to_corp_or_alliance_id")
    val toCorpOrAllianceId: Int? = null,
    @Json(name = "to_mailing_list_id")
    val toMailingListId: Int? = null
)
