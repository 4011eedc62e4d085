/*
 * Decides where a fit opens, so callers can prefer the current window whenever the implementation
 * allows it.
 */
package ixlavik.ui

import ixlavik.FitHandle

interface FitOpener {
    val canOpenFitsInCurrentWindow: Boolean

    fun openFitInCurrentWindow(newFitHandle: FitHandle)

    fun openFitInSecondaryWindow(newFitHandle: FitHandle)

    /**
     * The flag is read on every call.
     */
    fun openFitPreferCurrentWindow(newFitHandle: FitHandle) =
        if (canOpenFitsInCurrentWindow) {
            openFitInCurrentWindow(newFitHandle)
        } else {
            openFitInSecondaryWindow(newFitHandle)
        }
}
