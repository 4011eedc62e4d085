package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable

import ixlavik.fitting.AppliedEffect
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit

/**
 * Describes where to obtain an applied effect, and how to format it for display.
 *
 * The [property] determines which attribute property to get the [AppliedEffect]s of. Properties can be optional
 * (i.e., may be absent), or mandatory. If no property is found, or it has no applied effects, the [missingText] (if
 * any) is returned by [valueOrMissingText].
 *
 * The resulting value is formatted using [absoluteValue]. Use the factory functions in the companion object to
 * create instances.
 */
class AppliedEffectSource private constructor(
    private val property: @Composable Fit.(Set<AttributeProperty<*>>) -> AttributeProperty<*>?,
    private val isInvertedProperty: Boolean,
    description: String,
    private val absoluteValue: (Double, Boolean, Boolean) -> String,
    missingText: String? = null
) : GenericDisplayedEffectSource(description) {

    /**
     * Built once here, so every missing case returns this same instance, or null when no missing
     * text was given.
     */
    private val missing = missingText?.let { Missing(it) }

    @Composable
    override fun valueOrMissingText(
        fit: Fit,
        appliedEffects: Map<AttributeProperty<*>, Collection<AppliedEffect>>,
        isCellDisplay: Boolean
    ): ValueOrMissing? {
        // The selector sees only the properties this item actually affects, so an optional
        // selector can return null when none fits.
        val property = fit.property(appliedEffects.keys)

        if (property == null) {
            // No property to display; show the missing text, if any
            return missing
        }

        val propertyValues = appliedEffects[property]

        // An empty collection is treated like an absent key, so both cases show the same missing
        // text.
        if (propertyValues == null || propertyValues.isEmpty()) {
            // No effects applied to the property; show the missing text, if any
            return missing
        }

        val magnitude = effectMagnitudeAsText(
            effects = propertyValues,
            isInvertedProperty = isInvertedProperty,
            isCellDisplay = isCellDisplay,
            absoluteValue = absoluteValue
        )

        // Only reached with at least one applied effect, so a value is always produced here rather
        // than the missing text.
        return valueOr(magnitude, null)
    }

    companion object {
        fun fromOptionalProperty(
            property: @Composable Fit.(Set<AttributeProperty<*>>) -> AttributeProperty<*>?,
            isInvertedProperty: Boolean = false,
            description: String,
            absoluteValue: (Double, Boolean, Boolean) -> String,
            missingText: String
        ) = AppliedEffectSource(
            property = property,
            isInvertedProperty = isInvertedProperty,
            description = description,
            absoluteValue = absoluteValue,
            missingText = missingText
        )

        /**
         * Adapts a two-argument formatter by ignoring the third flag, so callers that don't need
         * it can pass a simpler lambda.
         */
        fun fromOptionalProperty(
            property: @Composable Fit.(Set<AttributeProperty<*>>) -> AttributeProperty<*>?,
            isInvertedProperty: Boolean = false,
            description: String,
            absoluteValue: (value: Double, withSign: Boolean) -> String,
            missingText: String
        ) = fromOptionalProperty(
            property = property,
            isInvertedProperty = isInvertedProperty,
            description = description,
            absoluteValue = { value, withSign, _ ->
                absoluteValue(value, withSign)
            },
            missingText = missingText
        )

        /**
         * The selector never returns null, but missing effects on it still lead to the null
         * result, since no missing text is set.
         */
        fun fromMandatoryProperty(
            property: @Composable Fit.() -> AttributeProperty<*>,
            isInvertedProperty: Boolean = false,
            description: String,
            absoluteValue: (Double, Boolean, Boolean) -> String
        ) = AppliedEffectSource(
            property = { property() },
            isInvertedProperty = isInvertedProperty,
            description = description,
            absoluteValue = absoluteValue,
        )

        /**
         * Same adaptation as the optional variant: the third formatter argument is dropped.
         */
        fun fromMandatoryProperty(
            property: @Composable Fit.() -> AttributeProperty<*>,
            isInvertedProperty: Boolean = false,
            description: String,
            absoluteValue: (value: Double, withSign: Boolean) -> String
        ) = fromMandatoryProperty(
            property = property,
            isInvertedProperty = isInvertedProperty,
            description = description,
            absoluteValue = { value, withSign, _ ->
                absoluteValue(value, withSign)
            },
        )
    }
}
