package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param damageTaken How much total damage was taken by the victim
 * @param shipTypeId The ship that the victim was piloting and died in 
 * @param allianceId ID of the victim's alliance 
 * @param characterId ID of the victim's character 
 * @param corporationId ID of the victim's corporation 
 * @param factionId ID of the victim's faction 
 */
data class GetKillmailsKillmailIdKillmailHashVictim (@Json(name = "damage_taken") val damageTaken: kotlin.Int, @Json(name = "ship_type_id") val shipTypeId: kotlin.Int, @Json(name = "alliance_id") val allianceId: kotlin.Int? = null, @Json(name = "character_id") val characterId: kotlin.Int? = null, @Json(name = "corporation_id") val corporationId: kotlin.Int? = null, @Json(name = "faction_id") val factionId: kotlin.Int? = null, @Json(name = "items") val items: kotlin.collections.List<GetKillmailsKillmailIdKillmailHashItem>? = null, @Json(name = "position") val position: GetKillmailsKillmailIdKillmailHashPosition? = null)
