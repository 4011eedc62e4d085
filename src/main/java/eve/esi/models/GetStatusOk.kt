package eve.esi.models

import com.squareup.moshi.Json

import java.time.OffsetDateTime

/**
 * 200 ok object
 * @param players players integer
 * @param serverVersion server_version string
 * @param startTime start_time string
 * @param vip vip boolean
 */
data class GetStatusOk(

    @Json(name = "players")
    val players: Int,

    @Json(name = "server_version")
    val serverVersion: String,

    @Json(name = "start_time")
    val startTime: OffsetDateTime,

    @Json(name = "vip")
    val vip: Boolean? = null
)
