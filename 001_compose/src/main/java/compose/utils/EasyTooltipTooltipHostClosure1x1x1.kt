package compose.utils

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

/**
 * Saves where the measured node sits in root coordinates, so its value changes on each layout pass
 * that moves the node.
 */
internal class EasyTooltipTooltipHostClosure1x1x1(private val positionInRootState: MutableState<Offset>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        positionInRootState.value = coordinates.positionInRoot()
    }
}
