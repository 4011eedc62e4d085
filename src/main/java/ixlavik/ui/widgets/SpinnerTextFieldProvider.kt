/*
 * Supplies the text field a Spinner draws, and this field must place the spinButtons content
 * itself.
 */
package ixlavik.ui.widgets

import androidx.compose.runtime.Composable

interface SpinnerTextFieldProvider {
    @Composable
    fun textField(
        value: String,
        onValueChange: (String) -> Unit,
        spinButtons: @Composable () -> Unit
    )
}
