/*
 * Carries one public contract bid: a Float amount, an id and a bid time.
 */
package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * All three keys are required because no field has a default.
 */
data class GetContractsPublicBidsContractId200Ok (
    @Json(name = "amount")
    val amount: Float,
    @Json(name = "bid_id")
    val bidId: Int,
    @Json(name = "date_bid")
    val dateBid: OffsetDateTime
)
