/*
 * Holds one shareholder entry as Moshi decodes it: a Long share count, the holder's id, and
 * whether that id names a character or a corporation.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 200 ok object */
data class GetCorporationsCorporationIdShareholders200Ok (

    /* share_count integer */
    @Json(name = "share_count")
    val shareCount: Long,

    /* shareholder_id integer */
    @Json(name = "shareholder_id")
    val shareholderId: Int,

    /* shareholder_type string */
    @Json(name = "shareholder_type")
    val shareholderType: ShareholderType
) {

    /**
     * An unlisted type string makes Moshi throw JsonDataException.
     */
    @JsonClass(generateAdapter = false)
    enum class ShareholderType(val value: String) {
        @Json(name = "character")
        character("character"),
        @Json(name = "corporation")
        corporation("corporation")
    }

}
