package eve.esi.models

import com.squareup.moshi.Json
import java.time.LocalDate

/**
 * 200 ok object
 *
 * @param date Date the system was mined
 * @param quantity quantity integer
 * @param solarSystemId solar_system_id integer
 * @param typeId Integer ID of the ore or ice harvested
 */
data class GetCharactersCharacterIdMining200Ok(


    @Json(name = "date")
    val date: LocalDate,

    @Json(name = "quantity")
    val quantity: kotlin.Long,

    @Json(name = "solar_system_id")
    val solarSystemId: kotlin.Int,

    @Json(name = "type_id")
    val typeId: kotlin.Int

)
