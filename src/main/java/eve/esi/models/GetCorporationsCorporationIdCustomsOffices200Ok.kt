/*
 * Describes one customs office record that Moshi reads from and writes to JSON, using each
 * property's @Json name as its key. Six settings are required, and eight optional tax rates and
 * the standing level are nullable. The StandingLevel enum gives the accepted strings for the
 * standing level.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The first six parameters have no default and cannot be null, so an object cannot be built
 * without them, while every nullable parameter falls back to null.
 */
data class GetCorporationsCorporationIdCustomsOffices200Ok(
        @Json(name = "allow_access_with_standings") val allowAccessWithStandings: Boolean,
        @Json(name = "allow_alliance_access") val allowAllianceAccess: Boolean,
        @Json(name = "office_id") val officeId: Long,
        @Json(name = "reinforce_exit_end") val reinforceExitEnd: Int,
        @Json(name = "reinforce_exit_start") val reinforceExitStart: Int,
        @Json(name = "system_id") val systemId: Int,
        @Json(name = "alliance_tax_rate") val allianceTaxRate: Float? = null,
        @Json(name = "bad_standing_tax_rate") val badStandingTaxRate: Float? = null,
        @Json(name = "corporation_tax_rate") val corporationTaxRate: Float? = null,
        @Json(name = "excellent_standing_tax_rate") val excellentStandingTaxRate: Float? = null,
        @Json(name = "good_standing_tax_rate") val goodStandingTaxRate: Float? = null,
        @Json(name = "neutral_standing_tax_rate") val neutralStandingTaxRate: Float? = null,
        @Json(name = "standing_level") val standingLevel: StandingLevel? = null,
        @Json(name = "terrible_standing_tax_rate") val terribleStandingTaxRate: Float? = null
) {

    /**
     * * bad
     * * excellent
     * * good
     * * neutral
     * * terrible
     */
    @JsonClass(generateAdapter = false)
    enum class StandingLevel(val value: String) {
        @Json(name = "bad") bad("bad"),
        @Json(name = "excellent") excellent("excellent"),
        @Json(name = "good") good("good"),
        @Json(name = "neutral") neutral("neutral"),
        @Json(name = "terrible") terrible("terrible");
    }

}
