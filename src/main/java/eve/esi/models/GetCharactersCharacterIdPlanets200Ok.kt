/*
 * Holds one planet entry for a character as Moshi decodes it from JSON, with each property bound
 * to its snake_case key by @Json. The planet_type string becomes the nested PlanetType enum, whose
 * constants carry the same text as both their @Json name and their value.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

/**
 * @param planetId planet_id integer
 */


data class GetCharactersCharacterIdPlanets200Ok(

    @Json(name = "last_update")
    val lastUpdate: OffsetDateTime,

    @Json(name = "num_pins")
    val numPins: Int,

    @Json(name = "owner_id")
    val ownerId: Int,

    /* planet_id integer */
    @Json(name = "planet_id")
    val planetId: Int,

    @Json(name = "planet_type")
    val planetType: GetCharactersCharacterIdPlanets200Ok.PlanetType,

    @Json(name = "solar_system_id")
    val solarSystemId: Int,

    @Json(name = "upgrade_level")
    val upgradeLevel: Int

    ) {
    /**
     * Values: temperate,barren,oceanic,ice,gas,lava,storm,plasma
     */

    @JsonClass(generateAdapter = false)
    enum class PlanetType(val value: kotlin.String) {
        @Json(name = "temperate")
        temperate("temperate"),

        @Json(name = "barren")
        barren("barren"),

        @Json(name = "oceanic")
        oceanic("oceanic"),

        @Json(name = "ice")
        ice("ice"),

        @Json(name = "gas")
        gas("gas"),

        @Json(name = "lava")
        lava("lava"),

        @Json(name = "storm")
        storm("storm"),

        @Json(name = "plasma")
        plasma("plasma");
    }
}
