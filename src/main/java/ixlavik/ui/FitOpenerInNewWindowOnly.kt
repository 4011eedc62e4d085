package ixlavik.ui

import ixlavik.FitHandle
import ixlavik.IxlavikWindowManager

/**
 * A simple FitOpener implementation for situations in which there is no current
 * window for the fit to be opened in.
 */
class FitOpenerInNewWindowOnly(val windowManager: IxlavikWindowManager) : FitOpener {
    override val canOpenFitsInCurrentWindow = false

    /**
     * Throws IllegalStateException if called directly; openFitPreferCurrentWindow never calls it
     * here because canOpenFitsInCurrentWindow is false.
     */
    override fun openFitInCurrentWindow(newFitHandle: FitHandle) {
        error("Can't open fit in current window")
    }

    override fun openFitInSecondaryWindow(newFitHandle: FitHandle) =
        windowManager.openFitInSecondaryWindow(newFitHandle)
}
