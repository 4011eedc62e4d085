package ixlavik

import eve.data.ShipType
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine

/**
 * A fit of the ship that exists only in the fitting engine, for trying things on; [dispose] removes it.
 */
class TempFittingScope(
    private val fittingEngine: FittingEngine,
    shipType: ShipType,
) {
    /**
     * The fit is made on construction and stays in the engine until dispose is called.
     */
    val fit: Fit = fittingEngine.modify { newFit(shipType, null) }

    fun dispose() {
        fittingEngine.modify { fit.remove() }
    }
}
