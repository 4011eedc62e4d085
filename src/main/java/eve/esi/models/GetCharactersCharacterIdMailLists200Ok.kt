/*
 * A mailing list ID and name, both non-null with no default.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCharactersCharacterIdMailLists200Ok (

    @Json(name = "mailing_list_id")
    val mailingListId: Int,

    @Json(name = "name")
    val name: String

)
