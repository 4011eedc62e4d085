/*
 * Holds one solar system's NPC, pod and ship kill counts, read by Moshi from snake_case JSON keys.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetUniverseSystemKills200Ok(
    @Json(name = "npc_kills") val npcKills: Int,
    @Json(name = "pod_kills") val podKills: Int,
    @Json(name = "ship_kills") val shipKills: Int,
    @Json(name = "system_id") val systemId: Int)
