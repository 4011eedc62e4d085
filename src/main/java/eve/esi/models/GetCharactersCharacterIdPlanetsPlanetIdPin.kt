package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * @param expiryTime The expiry time of this planet component.
 * @param installTime The install time of this planet component.
 * @param lastCycleStart The start time of the last cycle of this planet component.
 * @param schematicId The identifier of the currently installed schematic.
 */


data class GetCharactersCharacterIdPlanetsPlanetIdPin (

    @Json(name = "latitude")
    val latitude: Float,

    @Json(name = "longitude")
    val longitude: Float,

    @Json(name = "pin_id")
    val pinId: Long,

    @Json(name = "type_id")
    val typeId: Int,

    @Json(name = "contents")
    val contents: List<GetCharactersCharacterIdPlanetsPlanetIdContent>? = null,

    @Json(name = "expiry_time")
    val expiryTime: OffsetDateTime? = null,

    @Json(name = "extractor_details")
    val extractorDetails: GetCharactersCharacterIdPlanetsPlanetIdExtractorDetails? = null,

    @Json(name = "factory_details")
    val factoryDetails: GetCharactersCharacterIdPlanetsPlanetIdFactoryDetails? = null,

    @Json(name = "install_time")
    val installTime: OffsetDateTime? = null,

    @Json(name = "last_cycle_start")
    val lastCycleStart: OffsetDateTime? = null,

    @Json(name = "schematic_id")
    val schematicId: Int? = null

)
