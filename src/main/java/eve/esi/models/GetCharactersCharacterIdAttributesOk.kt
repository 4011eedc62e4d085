package eve.esi.models

import com.squareup.moshi.Json

/**
 * OK
 * @param charisma charisma integer
 * @param intelligence intelligence integer
 * @param memory memory integer
 * @param perception perception integer
 * @param willpower willpower integer
 * @param accruedRemapCooldownDate Neural remapping cooldown after a character uses remap accrued over time  string(date-time)
 * @param bonusRemaps Number of available bonus character neural remaps integer
 * @param lastRemapDate Datetime of last neural remap, including usage of bonus remaps  string(date-time)
 */
data class GetCharactersCharacterIdAttributesOk(
        /* charisma integer */
        @Json(name = "charisma")
        val charisma: kotlin.Int,
        /* intelligence integer */
        @Json(name = "intelligence")
        val intelligence: kotlin.Int,
        /* memory integer */
        @Json(name = "memory")
        val memory: kotlin.Int,
        /* perception integer */
        @Json(name = "perception")
        val perception: kotlin.Int,
        /* willpower integer */
        @Json(name = "willpower")
        val willpower: kotlin.Int,
        /* Neural remapping cooldown after a character uses remap accrued over time */
        @Json(name = "accrued_remap_cooldown_date")
        val accruedRemapCooldownDate: java.time.OffsetDateTime? = null,
        /* Number of available bonus character neural remaps */
        @Json(name = "bonus_remaps")
        val bonusRemaps: kotlin.Int? = null,
        /* Datetime of last neural remap, including usage of bonus remaps */
        @Json(name = "last_remap_date")
        val lastRemapDate: java.time.OffsetDateTime? = null
)
