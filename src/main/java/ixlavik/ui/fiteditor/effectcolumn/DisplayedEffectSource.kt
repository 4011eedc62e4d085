package ixlavik.ui.fiteditor.effectcolumn

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import eve.data.EveData
import eve.data.Modifier.Operation
import eve.data.fractionAsPercentageWithPrecisionAtMost
import ixlavik.fitting.AppliedEffect
import ixlavik.fitting.AttributeProperty
import ixlavik.fitting.Fit
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.fiteditor.ValueWithDescription
import ixlavik.ui.fiteditor.ValueWithDescriptionTable
import ixlavik.ui.widgets.TextAndTooltip


/**
 * What an effect source displays: the effect's value, or the text saying why there is none.
 */
sealed class ValueOrMissing(val text: String)

class Value(text: String) : ValueOrMissing(text)

/**
 * Shown in the theme's missing-effect colour and left out of the tooltip.
 */
class Missing(text: String) : ValueOrMissing(text)


/**
 * The [value] if there is one, else the [missingText] as [Missing], else null.
 */
fun valueOr(value: String?, missingText: String?): ValueOrMissing? = when {
    /**
     * A value wins over the missing text when both are given.
     */
    value != null -> Value(value)
    missingText != null -> Missing(missingText)
    else -> null
}


/**
 * One value shown for an item in the effect column, with its [description] in the tooltip.
 */
abstract class DisplayedEffectSource<in T : AffectingItemInfo>(val description: String) {

    /**
     * The value to display (shorter when [isCellDisplay]), the text saying it is missing, or null when the source does
     * not apply.
     */
    @Composable
    abstract fun valueOrMissingText(fit: Fit, affectingItemInfo: T, isCellDisplay: Boolean): ValueOrMissing?

}


/**
 * A [DisplayedEffectSource] that works for any affecting item, from the effects it applies.
 */
abstract class GenericDisplayedEffectSource(description: String) : DisplayedEffectSource<AffectingItemInfo>(description) {

    /**
     * Subclasses only need the applied effects, which this class reads from the item info.
     */
    @Composable
    abstract fun valueOrMissingText(
        fit: Fit,
        appliedEffects: Map<AttributeProperty<*>, Collection<AppliedEffect>>,
        isCellDisplay: Boolean
    ): ValueOrMissing?

    @Composable
    override fun valueOrMissingText(fit: Fit, affectingItemInfo: AffectingItemInfo, isCellDisplay: Boolean) =
        valueOrMissingText(fit, affectingItemInfo.appliedEffects, isCellDisplay)

}


/**
 * The combined magnitude of [effects] on one property: a signed percentage for multiplying effects (followed, outside
 * cells, by the stacking penalty), and [absoluteValue] (value, withSign, isCellDisplay) of the sum for adding ones.
 * An inverted property (e.g. a cycle time shown as a rate of fire) shows the inverse change.
 */
fun effectMagnitudeAsText(
    effects: Collection<AppliedEffect>,
    isInvertedProperty: Boolean,
    isCellDisplay: Boolean,
    absoluteValue: (Double, Boolean, Boolean) -> String
): String? {
    // Multiplying effects are combined as one product and shown as a percentage, while all other
    // effects are summed as absolute amounts; both parts may appear, joined by ", ".
    val (multiplying, other) = effects.partition { it.operation.isMultiplying }
    val parts = buildList {
        if (other.isNotEmpty()) {
            val isAssigned = other.any { it.operation == Operation.PRE_ASSIGN || it.operation == Operation.POST_ASSIGN }
            // MOD_SUB amounts are negated, so a subtraction counts as a negative change in the
            // sum.
            val sum = other.sumOf { if (it.operation == Operation.MOD_SUB) -it.value else it.value }
            // An assigned value replaces the base rather than changing it, so it is shown without
            // a sign. An inverted property shows the negated sum.
            add(absoluteValue(if (isInvertedProperty) -sum else sum, !isAssigned, isCellDisplay))
        }
        if (multiplying.isNotEmpty()) {
            // A null multiplier counts as 1. For example, 1.1 and 1.2 give 1.32, shown as "+32%".
            // On an inverted property a factor of 1.25 gives 1 / 1.25 = 0.8, shown as "-20%".
            val factor = multiplying.fold(1.0) { acc, effect -> acc * (effect.multiplier ?: 1.0) }
            var text = (if (isInvertedProperty) 1 / factor else factor).minus(1).asPercentage(withSign = true)
            // The smallest factor stands for the whole group, and it is shown only outside cells
            // and only when it is below 1.
            val penaltyFactor = multiplying.minOf { it.stackingPenaltyFactor }
            if (!isCellDisplay && penaltyFactor < 1)
                text += " (stacking penalty: ${penaltyFactor.fractionAsPercentageWithPrecisionAtMost(significantDigits = 1)} effective)"
            add(text)
        }
    }
    // Null when there are no effects, so a caller can tell "nothing applies" apart from an empty
    // text.
    return parts.joinToString(", ").ifEmpty { null }
}


/**
 * The text shown for an effect when a number of drones (or modules) apply it together.
 */
interface CumulativeEffect<in T> {
    /**
     * The count is what the single value is combined over. Sources whose value already covers the
     * whole group pass 1.
     */
    fun effectText(singleDroneValue: T, droneCount: Int, isCellDisplay: Boolean): String?
}


/**
 * Runs [block] with the game data, the two tables of effect sources and the item's info as receivers.
 */
internal inline fun <D, R> with(
    eveData: EveData,
    implantEffectSources: ImplantEffectSources,
    commonEffectSources: CommonEffectSources,
    info: D,
    block: context(EveData, ImplantEffectSources, CommonEffectSources) D.() -> R
): R = with(eveData) { with(implantEffectSources) { with(commonEffectSources) { info.block() } } }


/**
 * The effect column's text and tooltip for the values of [sources] that apply: the cell shows the text made of the
 * cell values, or [missingText]; the tooltip lists each value with its description.
 */
@Composable
private fun <I : AffectingItemInfo> I.displayedEffect(
    sources: List<DisplayedEffectSource<I>>,
    cellText: (List<ValueOrMissing?>) -> ValueOrMissing?,
): TextAndTooltip? {
    // Each source is asked twice, once in cell form here and once in full form for the tooltip, so
    // it must give the same kind of result both times.
    val cellValues = sources.map { it.valueOrMissingText(fit, this, true) }
    // When the cell has no text, the tooltip is not built either.
    val text = cellText(cellValues) ?: return null
    val tooltipValues = sources.mapNotNull { source ->
        val value = source.valueOrMissingText(fit, this, false)
        // Missing entries and sources that do not apply are left out of the tooltip.
        if (value is Value) ValueWithDescription(value.text, source.description) else null
    }
    return TextAndTooltip(
        text = text.text,
        textColor = if (text is Missing) IxlavikTheme.colors.missingEffectText else Color.Unspecified,
        tooltipContent = if (tooltipValues.isEmpty()) null else { { ValueWithDescriptionTable(tooltipValues) } }
    )
}


/**
 * The cell shows the value of [mainSource] (or why it is missing); the tooltip lists it together with the values of
 * [otherSources].
 */
@Composable
fun <I : AffectingItemInfo> I.withMergedMainSource(
    mainSource: DisplayedEffectSource<I>,
    vararg otherSources: DisplayedEffectSource<I>
): TextAndTooltip? = displayedEffect(listOf(mainSource) + otherSources) { it.first() }


/**
 * No source is the main one: the cell shows the values of all [sources] that have one, or [missingText] when none
 * does.
 */
@Composable
fun <I : AffectingItemInfo> I.withoutMainSource(
    missingText: String?,
    vararg sources: DisplayedEffectSource<I>
): TextAndTooltip? = displayedEffect(sources.asList()) { values ->
    valueOr(
        value = values.filterIsInstance<Value>().map { it.text }.distinct().joinToString(", ").ifEmpty { null },
        missingText = missingText ?: values.filterIsInstance<Missing>().firstOrNull()?.text
    )
}


/**
 * Without a missing text, the first Missing among the sources is used instead.
 */
@Composable
fun <I : AffectingItemInfo> I.withoutMainSource(vararg sources: DisplayedEffectSource<I>): TextAndTooltip? =
    withoutMainSource(null, *sources)


/**
 * The first of [sources] that has a value is the main one; the tooltip lists all the values.
 */
@Composable
fun <I : AffectingItemInfo> I.withFirstValueAsMainSource(sources: List<DisplayedEffectSource<I>>): TextAndTooltip? =
    displayedEffect(sources) { values -> values.firstOrNull { it is Value } }
