package eve.esi.models

import com.squareup.moshi.Json

/**
 * Both fields default to null, so a caller can change free-move or the MOTD alone and leave the
 * other unset.
 */
data class PutFleetsFleetIdNewSettings(
    /**
     * is_free_move boolean
     *
     * Should free-move be enabled in the fleet
     * */
    @Json(name = "is_free_move")
    val isFreeMove: Boolean? = null,

    /**
     * motd string
     *
     * New fleet MOTD
     * */
    @Json(name = "motd")
    val motd: String? = null
)
