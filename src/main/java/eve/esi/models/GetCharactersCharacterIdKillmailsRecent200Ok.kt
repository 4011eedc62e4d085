/*
 * Moshi reads a killmail id and hash, both required, from snake_case JSON keys.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCharactersCharacterIdKillmailsRecent200Ok (
    @Json(name = "killmail_hash")
    val killmailHash: kotlin.String,
    @Json(name = "killmail_id")
    val killmailId: kotlin.Int
)
