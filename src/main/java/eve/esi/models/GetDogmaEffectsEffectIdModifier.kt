package eve.esi.models

import com.squareup.moshi.Json

/**
 * modifier object
 *
 * @param func func string
 * @param domain domain string
 * @param effectId effect_id integer
 * @param modifiedAttributeId modified_attribute_id integer
 * @param modifyingAttributeId modifying_attribute_id integer
 * @param operator operator integer
 */

data class GetDogmaEffectsEffectIdModifier(
    /* func string */
    @Json(name = "func")
    val func: String,
    /* domain string */
    @Json(name = "domain")
    val domain: String? = null,
    /* effect_id integer */
    @Json(name = "effect_id")
    val effectId: Int? = null,
    /* modified_attribute_id integer */
    @Json(name = "modified_attribute_id")
    val modifiedAttributeId: Int? = null,
    /* modifying_attribute_id integer */
    @Json(name = "modifying_attribute_id")
    val modifyingAttributeId: Int? = null,
    /* operator integer */
    @Json(name = "operator")
    val operator: Int? = null
)
