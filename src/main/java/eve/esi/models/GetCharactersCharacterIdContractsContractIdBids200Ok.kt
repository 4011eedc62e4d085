/*
 * Holds one bid on a contract decoded from JSON, with each snake_case key mapped onto a Kotlin
 * property.
 */
package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

data class GetCharactersCharacterIdContractsContractIdBids200Ok (
    @Json(name = "amount") val amount: Float,
    @Json(name = "bid_id") val bidId: Int,
    @Json(name = "bidder_id") val bidderId: Int,
    @Json(name = "date_bid") val dateBid: OffsetDateTime
)
