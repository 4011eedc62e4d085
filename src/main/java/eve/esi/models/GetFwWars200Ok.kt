/*
 * Holds two Ints that Moshi reads from the against_id and faction_id keys; neither field is
 * nullable or has a default.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetFwWars200Ok(

    @Json(name = "against_id")
    val againstId: Int,

    @Json(name = "faction_id")
    val factionId: Int,

    )
