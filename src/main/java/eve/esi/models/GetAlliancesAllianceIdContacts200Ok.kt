/*
 * Decodes one alliance contact entry with Moshi. The id, type and standing fields have no
 * defaults, so they must be present, while labelIds stays null when label_ids is missing.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class GetAlliancesAllianceIdContacts200Ok(
  @Json(name = "contact_id") val contactId: Int,
  @Json(name = "contact_type") val contactType: ContactType,
  @Json(name = "standing") val standing: Float,
  @Json(name = "label_ids") val labelIds: List<Long>? = null
) {

  /**
   * contact_type string
   */

  @JsonClass(generateAdapter = false)
  enum class ContactType(val value: String) {
    @Json(name = "character") character("character"),
    @Json(name = "corporation") corporation("corporation"),
    @Json(name = "alliance") alliance("alliance"),
    @Json(name = "faction") faction("faction");
  }
}
