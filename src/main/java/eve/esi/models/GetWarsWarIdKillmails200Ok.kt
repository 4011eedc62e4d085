/*
 * Moshi binds the keys killmail_hash and killmail_id to two non-null properties.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetWarsWarIdKillmails200Ok(
    @Json(name = "killmail_hash")
    val killmailHash: kotlin.String,
    @Json(name = "killmail_id")
    val killmailId: kotlin.Int,
)
