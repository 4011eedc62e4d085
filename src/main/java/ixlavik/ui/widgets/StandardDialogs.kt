/*
 * Lets callers request error, info and confirm dialogs. The implementation decides how they appear
 * and when onConfirm runs.
 */
package ixlavik.ui.widgets

interface StandardDialogs {

    fun showErrorDialog(
        message: String,
        focusConfirmButton: Boolean = true
    )

    fun showInfoDialog(
        message: String,
        focusConfirmButton: Boolean = true
    )

    fun showConfirmDialog(
        text: String,
        confirmText: String,
        onConfirm: () -> Unit
    )

}
