package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * contact
 * @param contactId contact_id integer
 * @param contactType contact_type string
 * @param standing standing number
 * @param isBlocked is_blocked boolean
 * @param isWatched is_watched boolean
 * @param labelIds label_ids array
 */
data class GetCharactersCharacterIdContacts200Ok(

    @Json(name = "contact_id")
    val contactId: Int,

    @Json(name = "contact_type")
    val contactType: ContactType,

    @Json(name = "standing")
    val standing: Float,

    @Json(name = "is_blocked")
    val isBlocked: Boolean? = null,

    @Json(name = "is_watched")
    val isWatched: Boolean? = null,

    @Json(name = "label_ids")
    val labelIds: List<Long>? = null
) {

    /**
     * A contact_type outside these four strings makes the whole contact fail to parse, since no
     * fallback constant exists.
     */
    @JsonClass(generateAdapter = false)
    enum class ContactType(val value: String){
        @Json(name = "character")
        character("character"),
        @Json(name = "corporation")
        corporation("corporation"),
        @Json(name = "alliance")
        alliance("alliance"),
        @Json(name = "faction")
        faction("faction");
    }
}
