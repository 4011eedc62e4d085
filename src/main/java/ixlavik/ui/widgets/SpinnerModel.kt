/*
 * Gives the values just above and below a text value, and whether they exist.
 */
package ixlavik.ui.widgets

import androidx.compose.runtime.Stable

@Stable
interface SpinnerModel {
    fun hasUpValue(value: String): Boolean
    fun hasDownValue(value: String): Boolean
    fun upValue(value: String): String
    fun downValue(value: String): String
}
