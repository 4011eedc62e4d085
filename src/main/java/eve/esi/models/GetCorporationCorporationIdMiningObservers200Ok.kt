package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDate

/**
 * @param lastUpdated Date on which this observer was last updated
 * @param observerId A mining observer that has been observing this corporation
 */

data class GetCorporationCorporationIdMiningObservers200Ok (

    @Json(name = "last_updated")
    val lastUpdated: LocalDate,

    @Json(name = "observer_id")
    val observerId: Long,

    @Json(name = "observer_type")
    val observerType: GetCorporationCorporationIdMiningObservers200Ok.ObserverType

) {

    /**
     * Values: structure
     */
    @JsonClass(generateAdapter = false)
    enum class ObserverType(val value: kotlin.String) {
        /**
         * The serialized JSON name and the value string are both "structure"; the annotation
         * drives Moshi's decoding, so any other observer_type in a response fails to parse.
         */
        @Json(name = "structure") structure("structure");
    }
}
