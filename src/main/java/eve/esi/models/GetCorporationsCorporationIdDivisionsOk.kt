/*
 * Groups a corporation's hangar and wallet division lists, and either list is null when it is
 * absent.
 */
package eve.esi.models

import com.squareup.moshi.Json

data class GetCorporationsCorporationIdDivisionsOk(
        @Json(name = "hangar") val hangar: List<GetCorporationsCorporationIdDivisionsHangarHangar>? = null,
        @Json(name = "wallet") val wallet: List<GetCorporationsCorporationIdDivisionsWalletWallet>? = null
)
