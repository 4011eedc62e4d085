package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param fromId related entity ID (if available)
 * @param fromType the type of the related entity
 * @param standing the standing
 */
data class GetCharactersCharacterIdStandings200Ok(

    /* related entity ID (if available) */
    @Json(name = "from_id")
    val fromId: kotlin.Int,

    /* the type of the related entity */
    @Json(name = "from_type")
    val fromType: GetCharactersCharacterIdStandings200Ok.FromType,

    /* the standing */
    @Json(name = "standing")
    val standing: kotlin.Float
) {

    /**
     * the type of the related entity
     *
     * Values: agent,npcCorp,faction
     */
    @JsonClass(generateAdapter = false)
    enum class FromType(val value: kotlin.String) {
        @Json(name = "agent") agent("agent"),
        /**
         * Wire text "npc_corp" differs from the constant name npcCorp.
         */
        @Json(name = "npc_corp") npcCorp("npc_corp"),
        @Json(name = "faction") faction("faction")
    }

}
