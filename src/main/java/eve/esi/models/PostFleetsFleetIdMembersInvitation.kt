/*
 * Invitation body naming a character id and a role; squadId and wingId are optional and default to
 * null.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class PostFleetsFleetIdMembersInvitation(
        @Json(name = "character_id")
        val characterId: Int, 

        @Json(name = "role")
        val role: Role, 

        @Json(name = "squad_id")
        val squadId: Long? = null, 

        @Json(name = "wing_id")
        val wingId: Long? = null

) {
    @JsonClass(generateAdapter = false)
    enum class Role(val value: String) {
        @Json(name = "fleet_commander") fleetCommander("fleet_commander"),
        @Json(name = "wing_commander") wingCommander("wing_commander"),
        @Json(name = "squad_commander") squadCommander("squad_commander"),
        @Json(name = "squad_member") squadMember("squad_member");
        }
}
