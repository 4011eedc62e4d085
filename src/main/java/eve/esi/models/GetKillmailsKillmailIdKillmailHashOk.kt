package eve.esi.models

import com.squareup.moshi.Json

/**
 * 200 ok object
 *
 * @param killmailId ID of the killmail
 * @param killmailTime Time that the victim was killed and the killmail generated 
 * @param solarSystemId Solar system that the killmail took place in 
 * @param moonId Moon if the kill took place at one 
 * @param warId War if the killmail is generated in relation to an official war 
 */
data class GetKillmailsKillmailIdKillmailHashOk (@Json(name = "attackers") val attackers: kotlin.collections.List<GetKillmailsKillmailIdKillmailHashAttacker>, @Json(name = "killmail_id") val killmailId: kotlin.Int, @Json(name = "killmail_time") val killmailTime: java.time.OffsetDateTime, @Json(name = "solar_system_id") val solarSystemId: kotlin.Int, @Json(name = "victim") val victim: GetKillmailsKillmailIdKillmailHashVictim, @Json(name = "moon_id") val moonId: kotlin.Int? = null, @Json(name = "war_id") val warId: kotlin.Int? = null)
