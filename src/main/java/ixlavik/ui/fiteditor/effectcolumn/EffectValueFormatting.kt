/*
 * Turns doubles into display text for the effect column and the fit stats. asDecimal builds a
 * DecimalFormat with root-locale symbols, comma grouping and up to the given number of fraction
 * digits. withUnit adds a space and a unit to that text. Every other helper only picks a unit, a
 * decimal count or a scale before calling withUnit, so changing asDecimal changes all of them.
 * asDistance switches from metres to kilometres at 10,000.
 */
package ixlavik.ui.fiteditor.effectcolumn

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs

/*
 * How the effect column and the fit stats write values: grouped thousands, at most [decimals] decimals, a "+" before
 * positive values when asked, and the unit.
 */

fun Double.asDecimal(withSign: Boolean = false, decimals: Int = 1): String {
    // Root-locale symbols give a comma for grouping and a dot for decimals whatever the user's
    // locale. "#,##0" keeps one integer digit and no minimum fraction digits, so 0.5 gives "0.5"
    // and 2.50 with two decimals gives "2.5".
    val format = DecimalFormat("#,##0", DecimalFormatSymbols(Locale.ROOT))
    format.maximumFractionDigits = decimals
    if (withSign)
        // Only the positive prefix changes and negatives keep "-". Zero counts as positive, so 0.0
        // with a sign prints "+0".
        format.positivePrefix = "+"
    // Under IEEE arithmetic -0.0 + 0.0 is 0.0, so a negative zero prints without a minus sign.
    return format.format(this + 0.0)  // No "-0"
}

fun Double.withUnit(unit: String, withSign: Boolean = false, decimals: Int = 1) = "${asDecimal(withSign, decimals)} $unit"

/**
 * A fraction as a percentage: 0.25 gives "25%".
 */
fun Double.asPercentage(withSign: Boolean = false, decimals: Int = 1) = (this * 100).asDecimal(withSign, decimals) + "%"

/**
 * abs makes negatives switch units too. 12,345 gives "12.3 km" with one decimal, 9,999 gives
 * "9,999 m" with none, and -15,000 gives "-15 km".
 */
fun Double.asDistance(withSign: Boolean = false) =
    if (abs(this) >= 10_000) (this / 1000).withUnit("km", withSign) else withUnit("m", withSign, decimals = 0)

fun Double.asHp(withSign: Boolean = false) = withUnit("HP", withSign, decimals = 0)

fun Double.asHpPerSecond(withSign: Boolean = false) = withUnit("HP/s", withSign)

fun Double.asEhpPerSecond(withSign: Boolean = false) = withUnit("EHP/s", withSign)

fun Double.asCapacitor(withSign: Boolean = false) = withUnit("GJ", withSign)

fun Double.asCapacitorPerSecond(withSign: Boolean = false) = withUnit("GJ/s", withSign, decimals = 2)

fun Double.asSpeed(withSign: Boolean = false) = withUnit("m/s", withSign)

fun Double.asSignatureRadius(withSign: Boolean = false) = withUnit("m", withSign)

fun Double.asCpu(withSign: Boolean = false) = withUnit("tf", withSign)

fun Double.asPower(withSign: Boolean = false) = withUnit("MW", withSign)

fun Double.asDps(withSign: Boolean = false) = withUnit("DPS", withSign)

fun Double.asDamage() = withUnit("damage")

/**
 * The input is milliseconds: 1,500 gives "1.5 s" and 1,234 gives "1.23 s".
 */
fun Double.asMillisAsSeconds(withSign: Boolean = false) = (this / 1000).withUnit("s", withSign, decimals = 2)

fun Double.asVolume(withSign: Boolean = false) = withUnit("m³", withSign)
