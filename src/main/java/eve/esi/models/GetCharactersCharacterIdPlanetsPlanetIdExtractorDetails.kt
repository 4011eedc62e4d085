package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param cycleTime cycle_time integer
 * @param headRadius head_radius number
 * @param productTypeId product_type_id integer
 * @param qtyPerCycle qty_per_cycle integer
 */


data class GetCharactersCharacterIdPlanetsPlanetIdExtractorDetails(

    @Json(name = "heads")
    val heads: List<GetCharactersCharacterIdPlanetsPlanetIdHead>,

    /* cycle_time integer */
    @Json(name = "cycle_time")
    val cycleTime: Int? = null,

    /* head_radius number */
    @Json(name = "head_radius")
    val headRadius: Float? = null,

    /* product_type_id integer */
    @Json(name = "product_type_id")
    val productTypeId: Int? = null,

    /* qty_per_cycle integer */
    @Json(name = "qty_per_cycle")
    val qtyPerCycle: Int? = null

    )
