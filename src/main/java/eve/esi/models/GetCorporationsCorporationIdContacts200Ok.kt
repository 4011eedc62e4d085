/*
 * Moshi model of one corporation contact, holding a Float standing and a nested enum for the
 * contact type; isWatched and labelIds become null when absent.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class GetCorporationsCorporationIdContacts200Ok (
    @Json(name = "contact_id")
    val contactId: Int,

    @Json(name = "contact_type")
    val contactType: ContactType,

    @Json(name = "standing")
    val standing: Float,

    @Json(name = "is_watched")
    val isWatched: Boolean? = null,

    @Json(name = "label_ids")
    val labelIds: List<Long>? = null
) {
    /**
     * character, corporation, alliance, faction
     *
     * Values: character,corporation,alliance,faction
     */

    @JsonClass(generateAdapter = false)
    enum class ContactType(val value: String){
        @Json(name = "character") character("character"),
        @Json(name = "corporation") corporation("corporation"),
        @Json(name = "alliance") alliance("alliance"),
        @Json(name = "faction") faction("faction");
    }

}
