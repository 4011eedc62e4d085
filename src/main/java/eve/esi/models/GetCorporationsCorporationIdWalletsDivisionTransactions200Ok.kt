package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * 200 ok object
 */
data class GetCorporationsCorporationIdWalletsDivisionTransactions200Ok(
    @Json(name = "client_id")
    val clientId: Int,

    @Json(name = "date")
    val date: OffsetDateTime,

    @Json(name = "is_buy")
    val isBuy: Boolean,

    @Json(name = "journal_ref_id")
    val journalRefId: Long,

    @Json(name = "location_id")
    val locationId: Long,

    @Json(name = "quantity")
    val quantity: Int,

    @Json(name = "transaction_id")
    val transactionId: Long,

    @Json(name = "type_id")
    val typeId: Int,

    @Json(name = "unit_price")
    val unitPrice: Double
)
