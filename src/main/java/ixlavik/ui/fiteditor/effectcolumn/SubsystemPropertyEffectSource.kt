/*
 * Turns one subsystem attribute into display text. The property lambda picks the attribute from
 * the SubsystemInfo's subsystem, and formatValue renders its current value; that text may differ
 * when it is shown in a cell.
 */
package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit
import ixlavik.fitting.Subsystem

/**
 * [DisplayedEffectSource] displaying the formatted value of an [AttributeProperty] of a [Subsystem].
 */
internal class SubsystemPropertyEffectSource<T : Any>(
    val property: @Composable (Subsystem) -> AttributeProperty<T>?,
    description: String,
    private val formatValue: (T, isCellDisplay: Boolean) -> String,
) : DisplayedEffectSource<SubsystemInfo>(description) {

    /**
     * Adapts a one-argument formatter, so the same text comes back whether or not isCellDisplay is
     * set.
     */
    constructor(
        property: @Composable (Subsystem) -> AttributeProperty<T>?,
        description: String,
        formatValue: (T) -> String,
    ) : this(
        property,
        description,
        { value, _ -> formatValue(value) },
    )

    @Composable
    override fun valueOrMissingText(
        fit: Fit,
        affectingItemInfo: SubsystemInfo,
        isCellDisplay: Boolean,
    ): ValueOrMissing? {
        // A null property makes the whole result null. The fit argument is not used; the subsystem
        // comes from affectingItemInfo.
        val property = property(affectingItemInfo.subsystem) ?: return null
        val valueText = formatValue(property.value, isCellDisplay)
        return valueOr(valueText, null)
    }
}
