/*
 * Decodes one alliance contact label, pairing a numeric id with its name.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetAlliancesAllianceIdContactsLabels200Ok(
  @Json(name = "label_id") val labelId: Long,
  @Json(name = "label_name") val labelName: String
)
