package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param schematicId schematic_id integer
 */


data class GetCharactersCharacterIdPlanetsPlanetIdFactoryDetails(

    /* schematic_id integer */
    @Json(name = "schematic_id")
    val schematicId: Int

    )
