package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param killmailHash killmail_hash string
 * @param killmailId killmail_id integer
 */

data class GetCorporationsCorporationIdKillmailsRecent200Ok (
        /* killmail_hash string */
        @Json(name = "killmail_hash")
        val killmailHash: kotlin.String,

        /* killmail_id integer */
        @Json(name = "killmail_id")
        val killmailId: kotlin.Int
) {

}
