package eve.esi.models

import com.squareup.moshi.Json

/**
 * * division
 * * name
 */
data class GetCorporationsCorporationIdDivisionsHangarHangar(
        /**
         * division
         */
        @Json(name = "division") val division: Int? = null,
        /**
         * name
         */
        @Json(name = "name") val name: String? = null
)
