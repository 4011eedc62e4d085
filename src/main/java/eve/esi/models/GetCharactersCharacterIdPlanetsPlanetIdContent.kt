package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param amount amount integer
 * @param typeId type_id integer
 */


data class GetCharactersCharacterIdPlanetsPlanetIdContent(

    /* amount integer */
    @Json(name = "amount")
    val amount: Long,

    /* type_id integer */
    @Json(name = "type_id")
    val typeId: Int

    )
