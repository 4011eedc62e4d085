/*
 * CPU and power tick values for the mutation dialog, both null by default.
 */
package ixlavik.ui.fiteditor

data class MutationDialogConfig(
    val cpuTickValue: Double? = null,
    val powerTickValue: Double? = null
)
