package eve.data

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.Locale

/**
 * The value rounded to at most [digits] significant digits, without trailing zeros; 1.234567
 * gives "1.2346" with 5 digits.
 */
fun Double.toDecimalWithSignificantDigitsAtMost(digits: Int): String =
    BigDecimal(this).round(MathContext(digits, RoundingMode.HALF_UP)).stripTrailingZeros().toPlainString()


/**
 * The fraction as a percentage with at most [significantDigits] digits after the point; 0.5125
 * gives "51.3%" with 1 digit, 0.51 gives "51%".
 */
fun Double.fractionAsPercentageWithPrecisionAtMost(significantDigits: Int): String =
    BigDecimal(this * 100).setScale(significantDigits, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%"


/**
 * A resist factor (how many times less damage is taken), e.g. "2.50x".
 */
fun Double.asResistFactor(): String = String.format(Locale.ROOT, "%.2fx", this)


/**
 * Hitpoints as a whole number with thousands separators, e.g. "12,345", followed by " EHP" or
 * " HP" when [withUnits].
 */
fun Double.asHitPoints(ehp: Boolean, withUnits: Boolean): String =
    String.format(Locale.ROOT, "%,d", Math.round(this)) + hitPointsUnit(ehp, withUnits)


/**
 * Hitpoints per second with one decimal, e.g. "123.4", followed by " EHP/s" or " HP/s" when
 * [withUnits].
 */
fun Double.asHitpointsPerSecond(ehp: Boolean, withUnits: Boolean): String =
    String.format(Locale.ROOT, "%,.1f", this) + hitPointsUnit(ehp, withUnits).let { if (withUnits) "$it/s" else it }


/**
 * The unit carries its leading space, so callers append it straight after the number, e.g. "1,200"
 * + " EHP".
 */
private fun hitPointsUnit(ehp: Boolean, withUnits: Boolean) = when {
    // Checked first: without units, ehp does not matter and the result is empty, so no "/s" is
    // added either.
    !withUnits -> ""
    ehp -> " EHP"
    else -> " HP"
}
