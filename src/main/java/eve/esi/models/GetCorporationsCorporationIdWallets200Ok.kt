package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param balance How many ISK in the divison\\\'s wallet
 */
data class GetCorporationsCorporationIdWallets200Ok (

    /* How many ISK in the divison\\\'s wallet */
    @Json(name = "balance")
    val balance: kotlin.Double,


    @Json(name = "division")
    val division: kotlin.Int

)
