package eve.esi.models

import com.squareup.moshi.Json

/**
 * 200 ok object
 *
 * @param characterId character_id integer
 * @param corporationId corporation_id integer
 * @param allianceId alliance_id integer
 * @param factionId faction_id integer
 */
data class PostCharactersAffiliation200Ok(
    /* character_id integer */
    @Json(name = "character_id")
    val characterId: kotlin.Int,
    /* corporation_id integer */
    @Json(name = "corporation_id")
    val corporationId: kotlin.Int,
    /* alliance_id integer */
    @Json(name = "alliance_id")
    val allianceId: kotlin.Int? = null,
    /* faction_id integer */
    @Json(name = "faction_id")
    val factionId: kotlin.Int? = null,
)
