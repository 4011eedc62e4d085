/*
 * Holds one required "name" string, mapped by Moshi from JSON "name".
 */
package eve.esi.models

import com.squareup.moshi.Json

data class PutFleetsFleetIdWingsWingIdNaming(
    @Json(name = "name")
    val name: String
)
