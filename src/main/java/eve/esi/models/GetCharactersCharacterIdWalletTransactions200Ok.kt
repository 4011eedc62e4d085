/*
 * Holds one wallet transaction decoded by Moshi, with each snake_case JSON key mapped to a Kotlin
 * property through its @Json name.
 */
package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Every property is non-null with no default, so each key must be present. Moshi has no built-in
 * OffsetDateTime adapter, so decoding date needs one added to the Moshi instance.
 */
data class GetCharactersCharacterIdWalletTransactions200Ok (
    @Json(name = "client_id")
    val clientId: Int,
    @Json(name = "date")
    val date: OffsetDateTime,
    @Json(name = "is_buy")
    val isBuy: Boolean,
    @Json(name = "is_personal")
    val isPersonal: Boolean,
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
    val unitPrice: Double,

)
