/*
 * Describes a character's public record decoded from JSON: six non-null fields come first, then
 * five nullable ones that default to null when omitted from the constructor. Gender is a nested
 * enum, so its values are limited to the two listed.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

data class GetCharactersCharacterIdOk(
    @Json(name = "birthday")
    val birthday: OffsetDateTime,
    @Json(name = "bloodline_id")
    val bloodlineId: Int,
    @Json(name = "corporation_id")
    val corporationId: Int,
    @Json(name = "gender")
    val gender: Gender,
    @Json(name = "name")
    val name: String,
    @Json(name = "race_id")
    val raceId: Int,
    @Json(name = "alliance_id")
    val allianceId: Int? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "faction_id")
    val factionId: Int? = null,
    @Json(name = "security_status")
    val securityStatus: Float? = null,
    @Json(name = "title")
    val title: String? = null,
) {
    @Suppress("EnumEntryName")
    @JsonClass(generateAdapter = false)
    enum class Gender(val value: String) {
        @Json(name = "female")
        female("female"),

        @Json(name = "male")
        male("male"),
    }
}
