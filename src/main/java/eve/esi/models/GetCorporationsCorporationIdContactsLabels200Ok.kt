/*
 * Moshi model tying a Long contact label id to its name.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCorporationsCorporationIdContactsLabels200Ok (
    @Json(name = "label_id")
    val labelId: Long,
    @Json(name = "label_name")
    val labelName: String
)
