/*
 * Reports whether a character is online; unlike the required flag, the last login, last logout and
 * login count are nullable and default to null.
 */
package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

data class GetCharactersCharacterIdOnlineOk(
    @Json(name = "online")
    val online: Boolean,
    @Json(name = "last_login")
    val lastLogin: OffsetDateTime? = null,
    @Json(name = "last_logout")
    val lastLogout: OffsetDateTime? = null,
    @Json(name = "logins")
    val logins: Int? = null,
)
