/*
 * Provides a horizontal arrangement that splits the total width into one equal room per child.
 * Each child is centered in its room, and room order is mirrored for right-to-left layouts.
 */
package compose.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * Gives each child an equal share of the width and centers it in its share.
 */
val Arrangement.equalRoomCentered: Arrangement.Horizontal
    get() = EqualRoomCentered

private object EqualRoomCentered : Arrangement.Horizontal {
    override fun Density.arrange(totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, outPositions: IntArray) {
        val room = totalSize.toFloat() / sizes.size
        sizes.forEachIndexed { index, size ->
            val roomIndex = if (layoutDirection == LayoutDirection.Ltr) index else sizes.lastIndex - index
            // For example, with totalSize 300 and three children of size 50, room is 100, so the
            // middle child goes at 100 + 25 = 125.
            outPositions[index] = (room * roomIndex + (room - size) / 2).roundToInt()
        }
    }
}
