/*
 * Holds one standing entry as Moshi decodes it: the source id, its kind, and a Float standing that
 * Moshi narrows from the JSON number, which keeps about seven significant digits.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 200 ok object */
data class GetCorporationsCorporationIdStandings200Ok (

    /* from_id integer */
    @Json(name = "from_id")
    val fromId: Int,

    /* from_type string */
    @Json(name = "from_type")
    val fromType: FromType,

    /* standing number */
    @Json(name = "standing")
    val standing: Float
) {

    /**
     * A from_type string not listed here makes decoding throw.
     */
    @JsonClass(generateAdapter = false)
    enum class FromType(val value: String) {
        @Json(name = "agent")
        agent("agent"),
        @Json(name = "npc_corp")
        npcCorp("npc_corp"),
        @Json(name = "faction")
        faction("faction")
    }

}
