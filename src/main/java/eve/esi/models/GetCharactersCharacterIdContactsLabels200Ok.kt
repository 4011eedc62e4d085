package eve.esi.models

import com.squareup.moshi.Json

/**
 * label
 * @param labelId label_id integer
 * @param labelName label_name string
 */
data class GetCharactersCharacterIdContactsLabels200Ok(

    @Json(name = "label_id")
    val labelId: Long,

    @Json(name = "label_name")
    val labelName: String
)
