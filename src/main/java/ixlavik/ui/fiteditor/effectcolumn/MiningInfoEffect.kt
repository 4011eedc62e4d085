/*
 * Shows several drones' combined mining by scaling one drone's MiningInfo by the drone count and
 * passing the result to the given formatter.
 */
package ixlavik.ui.fiteditor.effectcolumn

import eve.data.MiningInfo

class MiningInfoEffect(
    val valueFormatter: (MiningInfo, isCellDisplay: Boolean) -> String
) : CumulativeEffect<MiningInfo> {
    override fun effectText(
        singleDroneValue: MiningInfo,
        droneCount: Int,
        isCellDisplay: Boolean
    ): String? = valueFormatter(singleDroneValue * droneCount, isCellDisplay)
}
