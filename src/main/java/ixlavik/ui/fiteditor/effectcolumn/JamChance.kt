/*
 * Combines per-drone jam chances into one chance, treating each drone's attempt as independent.
 */
package ixlavik.ui.fiteditor.effectcolumn

import eve.data.fractionAsPercentageWithPrecisionAtMost
import kotlin.math.pow

data object JamChance : CumulativeEffect<Double> {
    override fun effectText(singleDroneValue: Double, droneCount: Int, isCellDisplay: Boolean): String {
        // Example: 0.3 per drone with 2 drones gives 1 − 0.7² = 0.51.
        val result = 1 - (1 - singleDroneValue).pow(droneCount)

        return result.fractionAsPercentageWithPrecisionAtMost(significantDigits = 1)
    }
}
