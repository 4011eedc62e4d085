package eve.esi.models

import com.squareup.moshi.Json

/**
 *
 *
 * @param effectId effect_id integer
 * @param description description string
 * @param disallowAutoRepeat disallow_auto_repeat boolean
 * @param dischargeAttributeId discharge_attribute_id integer
 * @param displayName display_name string
 * @param durationAttributeId duration_attribute_id integer
 * @param effectCategory effect_category integer
 * @param electronicChance electronic_chance boolean
 * @param falloffAttributeId falloff_attribute_id integer
 * @param iconId icon_id integer
 * @param isAssistance is_assistance boolean
 * @param isOffensive is_offensive boolean
 * @param isWarpSafe is_warp_safe boolean
 * @param modifiers modifiers array
 * @param name name string
 * @param postExpression post_expression integer
 * @param preExpression pre_expression integer
 * @param published published boolean
 * @param rangeAttributeId range_attribute_id integer
 * @param rangeChance range_chance boolean
 * @param trackingSpeedAttributeId tracking_speed_attribute_id integer
 */

data class GetDogmaEffectsEffectIdOk

(
    /* effect_id integer */
    @Json(name = "effect_id") val effectId: kotlin.Int,
    /* description string */
    @Json(name = "description") val description: kotlin.String? = null,
    /* disallow_auto_repeat boolean */
    @Json(name = "disallow_auto_repeat") val disallowAutoRepeat: kotlin.Boolean? = null,
    /* discharge_attribute_id integer */
    @Json(name = "discharge_attribute_id") val dischargeAttributeId: kotlin.Int? = null,
    /* display_name string */
    @Json(name = "display_name") val displayName: kotlin.String? = null,
    /* duration_attribute_id integer */
    @Json(name = "duration_attribute_id") val durationAttributeId: kotlin.Int? = null,
    /* effect_category integer */
    @Json(name = "effect_category") val effectCategory: kotlin.Int? = null,
    /* electronic_chance boolean */
    @Json(name = "electronic_chance") val electronicChance: kotlin.Boolean? = null,
    /* falloff_attribute_id integer */
    @Json(name = "falloff_attribute_id") val falloffAttributeId: kotlin.Int? = null,
    /* icon_id integer */
    @Json(name = "icon_id") val iconId: kotlin.Int? = null,
    /* is_assistance boolean */
    @Json(name = "is_assistance") val isAssistance: kotlin.Boolean? = null,
    /* is_offensive boolean */
    @Json(name = "is_offensive") val isOffensive: kotlin.Boolean? = null,
    /* is_warp_safe boolean */
    @Json(name = "is_warp_safe") val isWarpSafe: kotlin.Boolean? = null,
    /* modifiers array */
    @Json(name = "modifiers") val modifiers: kotlin.collections.List<GetDogmaEffectsEffectIdModifier>? = null,
    /* name string */
    @Json(name = "name") val name: kotlin.String? = null,
    /* post_expression integer */
    @Json(name = "post_expression") val postExpression: kotlin.Int? = null,
    /* pre_expression integer */
    @Json(name = "pre_expression") val preExpression: kotlin.Int? = null,
    /* published boolean */
    @Json(name = "published") val published: kotlin.Boolean? = null,
    /* range_attribute_id integer */
    @Json(name = "range_attribute_id") val rangeAttributeId: kotlin.Int? = null,
    /* range_chance boolean */
    @Json(name = "range_chance") val rangeChance: kotlin.Boolean? = null,
    /* tracking_speed_attribute_id integer */
    @Json(name = "tracking_speed_attribute_id") val trackingSpeedAttributeId: kotlin.Int? = null
) {
}
