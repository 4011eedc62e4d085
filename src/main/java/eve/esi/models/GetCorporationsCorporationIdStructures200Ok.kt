package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param corporationId The corporation that owns the structure
 * @param profileId The id of the corp role used for ACLs
 * @param state Status of the structure * `anchor_vulnerable`: anchor_vulnerable * `anchoring`: anchoring * `armor_reinforce`: armor_reinforce * `armor_vulnerable`: armor_vulnerable * `deploy_vulnerable`: deploy_vulnerable * `fitting_invulnerable`: fitting_invulnerable * `hull_reinforce`: hull_reinforce * `hull_vulnerable`: hull_vulnerable * `online_deprecated`: online_deprecated * `onlining_vulnerable`: onlining_vulnerable * `shield_vulnerable`: shield_vulnerable * `unanchored`: unanchored * `unknown`: unknown // enum `{anchor_vulnerable, anchoring, armor_reinforce, armor_vulnerable, deploy_vulnerable, fitting_invulnerable, hull_reinforce, hull_vulnerable, online_deprecated, onlining_vulnerable, shield_vulnerable, unanchored, unknown}`
 * @param systemId The solar system the structure is in
 * @param fuelExpires The date and time when the structure\\\'s fuel expires
 * @param nextReinforceApply The date and time when the structure\\\'s newly requested reinforcement times (`next_reinforce_hour` and `next_reinforce_day`) will take effect
 * @param nextReinforceHour Deprecated, replaced by next_reinforce_apply
 * @param reinforceHour The hour of day that determines the four hour window when the structure will randomly exit its reinforcement periods and become vulnerable to attack against its armor and/or hull. The structure will become vulnerable at a random time that is +/- 2 hours in relation to the value returned.
 * @param stateTimerEnd Date at which the structure will move to it\\\'s next state
 * @param stateTimerStart Date at which the structure entered it\\\'s current state
 * @param unanchorsAt Date at which the structure will unanchor
 */
data class GetCorporationsCorporationIdStructures200Ok (

    /* The corporation that owns the structure */
    @Json(name = "corporation_id")
    val corporationId: kotlin.Int,


    /* The id of the corp role used for ACLs */
    @Json(name = "profile_id")
    val profileId: kotlin.Int,


    /* Status of the structure * `anchor_vulnerable`: anchor_vulnerable * `anchoring`: anchoring * `armor_reinforce`: armor_reinforce * `armor_vulnerable`: armor_vulnerable * `deploy_vulnerable`: deploy_vulnerable * `fitting_invulnerable`: fitting_invulnerable * `hull_reinforce`: hull_reinforce * `hull_vulnerable`: hull_vulnerable * `online_deprecated`: online_deprecated * `onlining_vulnerable`: onlining_vulnerable * `shield_vulnerable`: shield_vulnerable * `unanchored`: unanchored * `unknown`: unknown // enum `{anchor_vulnerable, anchoring, armor_reinforce, armor_vulnerable, deploy_vulnerable, fitting_invulnerable, hull_reinforce, hull_vulnerable, online_deprecated, onlining_vulnerable, shield_vulnerable, unanchored, unknown}` */
    @Json(name = "state")
    val state: GetCorporationsCorporationIdStructures200Ok.State,


    @Json(name = "structure_id")
    val structureId: kotlin.Long,


    /* The solar system the structure is in */
    @Json(name = "system_id")
    val systemId: kotlin.Int,


    @Json(name = "type_id")
    val typeId: kotlin.Int,


    /* The date and time when the structure\\\'s fuel expires */
    @Json(name = "fuel_expires")
    val fuelExpires: java.time.OffsetDateTime? = null,


    @Json(name = "name")
    val name: kotlin.String? = null,


    /* The date and time when the structure\\\'s newly requested reinforcement times (`next_reinforce_hour` and `next_reinforce_day`) will take effect */
    @Json(name = "next_reinforce_apply")
    val nextReinforceApply: java.time.OffsetDateTime? = null,


    /* Deprecated, replaced by next_reinforce_apply */
    @Json(name = "next_reinforce_hour")
    val nextReinforceHour: kotlin.Int? = null,


    /* The hour of day that determines the four hour window when the structure will randomly exit its reinforcement periods and become vulnerable to attack against its armor and/or hull. The structure will become vulnerable at a random time that is +/- 2 hours in relation to the value returned. */
    @Json(name = "reinforce_hour")
    val reinforceHour: kotlin.Int? = null,


    @Json(name = "services")
    val services: kotlin.collections.List<GetCorporationsCorporationIdStructuresService>? = null,


    /* Date at which the structure will move to it\\\'s next state */
    @Json(name = "state_timer_end")
    val stateTimerEnd: java.time.OffsetDateTime? = null,


    /* Date at which the structure entered it\\\'s current state */
    @Json(name = "state_timer_start")
    val stateTimerStart: java.time.OffsetDateTime? = null,


    /* Date at which the structure will unanchor */
    @Json(name = "unanchors_at")
    val unanchorsAt: java.time.OffsetDateTime? = null

) {

    /**
    * Status of the structure * `anchor_vulnerable`: anchor_vulnerable * `anchoring`: anchoring * `armor_reinforce`: armor_reinforce * `armor_vulnerable`: armor_vulnerable * `deploy_vulnerable`: deploy_vulnerable * `fitting_invulnerable`: fitting_invulnerable * `hull_reinforce`: hull_reinforce * `hull_vulnerable`: hull_vulnerable * `online_deprecated`: online_deprecated * `onlining_vulnerable`: onlining_vulnerable * `shield_vulnerable`: shield_vulnerable * `unanchored`: unanchored * `unknown`: unknown // enum `{anchor_vulnerable, anchoring, armor_reinforce, armor_vulnerable, deploy_vulnerable, fitting_invulnerable, hull_reinforce, hull_vulnerable, online_deprecated, onlining_vulnerable, shield_vulnerable, unanchored, unknown}`
    */
    @JsonClass(generateAdapter = false)
    enum class State(val value: kotlin.String) {
        @Json(name = "anchor_vulnerable") anchorVulnerable("anchor_vulnerable"),
        @Json(name = "anchoring") anchoring("anchoring"),
        /**
         * Constant names are camelCase versions of the snake_case wire strings; "armor_reinforce"
         * maps to armorReinforce. Code should compare constants, not their Kotlin names.
         */
        @Json(name = "armor_reinforce") armorReinforce("armor_reinforce"),
        @Json(name = "armor_vulnerable") armorVulnerable("armor_vulnerable"),
        @Json(name = "deploy_vulnerable") deployVulnerable("deploy_vulnerable"),
        /**
         * Moshi's built-in adapter throws JsonDataException on a state string that is not listed
         * here. Because state is non-null with no default, that failure aborts parsing of the
         * whole structure object.
         */
        @Json(name = "fitting_invulnerable") fittingInvulnerable("fitting_invulnerable"),
        @Json(name = "hull_reinforce") hullReinforce("hull_reinforce"),
        @Json(name = "hull_vulnerable") hullVulnerable("hull_vulnerable"),
        /**
         * This constant is still listed, so a payload carrying "online_deprecated" parses.
         * Removing it would make such payloads fail to parse.
         */
        @Json(name = "online_deprecated") onlineDeprecated("online_deprecated"),
        @Json(name = "onlining_vulnerable") onliningVulnerable("onlining_vulnerable"),
        /**
         * Declaration order sets ordinal and compareTo, and it is alphabetical by wire name, not
         * the order a structure passes through its states. Ordering by ordinal says nothing about
         * lifecycle progress.
         */
        @Json(name = "shield_vulnerable") shieldVulnerable("shield_vulnerable"),
        @Json(name = "unanchored") unanchored("unanchored"),
        /**
         * This constant matches only the literal string "unknown". It does not catch unlisted
         * states, which still throw.
         */
        @Json(name = "unknown") unknown("unknown");
    }

}
