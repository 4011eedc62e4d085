/*
 * Holds one attacker record that Moshi decodes from JSON, with @Json binding each property to its
 * snake_case key.
 */
package eve.esi.models

import com.squareup.moshi.Json

/**
 * Damage, final blow and security status have no default and must always be given; the six ID
 * fields are nullable and default to null when left out.
 */
data class GetKillmailsKillmailIdKillmailHashAttacker(
        /* damage_done integer */
        @Json(name = "damage_done") val damageDone: Int,
        /* final_blow boolean */
        @Json(name = "final_blow") val finalBlow: Boolean,
        /* security_status number */
        @Json(name = "security_status") val securityStatus: Float,
        /* alliance_id integer */
        @Json(name = "alliance_id") val allianceId: Int? = null,
        /* character_id integer */
        @Json(name = "character_id") val characterId: Int? = null,
        /* corporation_id integer */
        @Json(name = "corporation_id") val corporationId: Int? = null,
        /* faction_id integer */
        @Json(name = "faction_id") val factionId: Int? = null,
        /* ship_type_id integer */
        @Json(name = "ship_type_id") val shipTypeId: Int? = null,
        /* weapon_type_id integer */
        @Json(name = "weapon_type_id") val weaponTypeId: Int? = null
) {
}
