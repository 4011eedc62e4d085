package ixlavik.ui.fiteditor

/**
 * Contains the index each column of the [FitEditor] slots grid which displays the fit modules
 */
object GridCols {
    const val STATE_ICON = 0
    const val TYPE_ICON = 1
    const val NAME = 2
    const val POWER = 3
    const val CPU = 4
    const val RANGE = 5
    const val EFFECT = 6

    /**
     * Keep LAST equal to the highest column index when adding columns.
     */
    const val LAST = EFFECT
}
