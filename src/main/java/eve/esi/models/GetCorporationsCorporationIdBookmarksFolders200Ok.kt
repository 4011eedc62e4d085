/*
 * Moshi model for one corporation bookmark folder; creatorId becomes null when the JSON omits it.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCorporationsCorporationIdBookmarksFolders200Ok (
    @Json(name = "folder_id")
    val folderId: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "creator_id")
    val creatorId: Int? = null
)
