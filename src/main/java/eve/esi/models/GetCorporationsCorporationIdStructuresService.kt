package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param state  * `online`: online * `offline`: offline * `cleanup`: cleanup // enum `{online, offline, cleanup}`
 */
data class GetCorporationsCorporationIdStructuresService (

    @Json(name = "name")
    val name: kotlin.String,

    /*  * `online`: online * `offline`: offline * `cleanup`: cleanup // enum `{online, offline, cleanup}` */
    @Json(name = "state")
    val state: GetCorporationsCorporationIdStructuresService.State

) {

    /**
    *  * `online`: online * `offline`: offline * `cleanup`: cleanup // enum `{online, offline, cleanup}`
    */
    @JsonClass(generateAdapter = false)
    enum class State(val value: kotlin.String) {
        @Json(name = "online") online("online"),
        @Json(name = "offline") offline("offline"),
        /**
         * Because generateAdapter is false, Moshi uses its built-in enum adapter, which throws on
         * any other service state string and fails the enclosing service object.
         */
        @Json(name = "cleanup") cleanup("cleanup");
    }

}
