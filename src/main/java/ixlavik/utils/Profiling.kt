/*
 * Runs a block, prints how long it took with the given unit and decimals, and returns the block's
 * result.
 */
package ixlavik.utils

import kotlin.time.DurationUnit
import kotlin.time.measureTimedValue

internal inline fun <T> timeAction(
    actionName: String,
    unit: DurationUnit = DurationUnit.MILLISECONDS,
    decimals: Int = 0,
    block: () -> T,
): T {
    val timed = measureTimedValue {
        block()
    }
    // With the defaults this prints something like "load took 12ms".
    println("$actionName took ${timed.duration.toString(unit, decimals)}")
    return timed.value
}
