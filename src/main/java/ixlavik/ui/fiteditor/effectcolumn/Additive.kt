/*
 * Turns one drone's numeric effect into display text for a whole group by multiplying it by the
 * drone count and passing the product to the supplied formatter.
 */
package ixlavik.ui.fiteditor.effectcolumn

/**
 * Describes an additive effect which depends on the number of instances on a fit
 */
internal class Additive(
    val valueFormatter: (Double, Boolean) -> String
) : CumulativeEffect<Any> {
    /**
     * Any Number is widened to Double; a non-numeric value throws ClassCastException.
     */
    override fun effectText(
        singleDroneValue: Any,
        droneCount: Int,
        isCellDisplay: Boolean
    ): String = effectText(
        singleDroneValue = (singleDroneValue as Number).toDouble(),
        droneCount = droneCount,
        isCellDisplay = isCellDisplay
    )

    fun effectText(
        singleDroneValue: Double,
        droneCount: Int,
        isCellDisplay: Boolean
    ): String {
        // For example, 5.0 per drone with 3 drones gives 15.0.
        val cumulativeEffect = singleDroneValue * droneCount
        return valueFormatter(
            cumulativeEffect,
            isCellDisplay
        )
    }
}
