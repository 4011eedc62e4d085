/*
 * Shows a native AWT file-open dialog from Compose, centred on and owned by the current window,
 * and passes the chosen file to a callback. AwtWindow creates the dialog and disposes it when the
 * composable leaves composition.
 */
package ixlavik.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.AwtWindow
import compose.utils.LocalWindow
import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.io.FilenameFilter

@Composable
public fun NativeFilePickerDialog(
    title: String,
    filenameFilter: FilenameFilter? = null,
    onCompletedSelecting: (File?) -> Unit,
) {
    // The current window must be a Frame, or this cast throws ClassCastException.
    val parent = LocalWindow.current as Frame
    AwtWindow(
        create = {
            object : FileDialog(parent, title, LOAD) {
                /**
                 * A modal FileDialog's setVisible(true) returns only after the user closes it, so
                 * the callback runs once a choice is made. A cancel leaves files empty, giving
                 * null.
                 */
                override fun setVisible(value: Boolean) {
                    super.setVisible(value)
                    if(value) {
                        onCompletedSelecting(files.firstOrNull())
                    }
                }
            }.apply {
                setFilenameFilter(filenameFilter)
                pack()
                setLocationRelativeTo(parent)
            }
        },
        dispose = FileDialog::dispose
    )
}
