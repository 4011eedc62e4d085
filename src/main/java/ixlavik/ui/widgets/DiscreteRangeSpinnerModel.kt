/*
 * Steps a text value through a bounded range of any comparable type, with the arithmetic, parsing
 * and formatting passed in as functions. Up and down parse the text, move it by one step, clamp it
 * to the range and format it again. Text that does not parse cannot be stepped and comes back
 * unchanged.
 */
package ixlavik.ui.widgets

import kotlin.ranges.ClosedRange

class DiscreteRangeSpinnerModel<T : Comparable<T>>(
    val range: ClosedRange<T>,
    val step: T,
    val add: (T, T) -> T,
    val subtract: (T, T) -> T,
    val parseValue: (String) -> T?,
    val displayValue: (T) -> String,
): SpinnerModel {
    override fun hasUpValue(value: String): Boolean { return (parseValue(value) ?: return false) < range.endInclusive }
    override fun hasDownValue(value: String): Boolean { return (parseValue(value) ?: return false) > range.start }

    override fun upValue(value: String): String {
        val number = parseValue(value) ?: return value
        // The result is clamped, so with range 0..10 and step 3, the value 9 becomes 10, not 12.
        return displayValue(add(number, step).coerceIn(range))
    }

    override fun downValue(value: String): String {
        val number = parseValue(value) ?: return value
        return displayValue(subtract(number, step).coerceIn(range))
    }
}
