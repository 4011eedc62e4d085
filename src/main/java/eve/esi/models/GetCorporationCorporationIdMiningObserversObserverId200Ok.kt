package eve.esi.models

import com.squareup.moshi.Json
import java.time.LocalDate

/**
 * @param characterId ID of a character that has observed this corporation
 * @param lastUpdated Date on which this character last updated their mining data in this observer
 * @param quantity Total quantity of this item that the corporation has mined since the last observation
 * @param typeId Type ID of the item which the character has mined
 */

data class GetCorporationCorporationIdMiningObserversObserverId200Ok (

    @Json(name = "character_id")
    val characterId: Int,

    @Json(name = "last_updated")
    val lastUpdated: LocalDate,

    @Json(name = "quantity")
    val quantity: Long,

    @Json(name = "recorded_corporation_id")
    val recordedCorporationId: Int,

    @Json(name = "type_id")
    val typeId: Int

)
