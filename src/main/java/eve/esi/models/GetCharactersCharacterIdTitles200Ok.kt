/*
 * Moshi maps the JSON keys name and title_id onto two nullable fields.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCharactersCharacterIdTitles200Ok(

    @Json(name = "name")
    val name: kotlin.String? = null,

    @Json(name = "title_id")
    val titleId: kotlin.Int? = null
) {

}
