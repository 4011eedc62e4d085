/*
 * Spinner draws an editable text field through the provider and puts a column of up and down
 * buttons into the field's spinButtons slot. The caller owns the text. Each button asks the model
 * for the next value from the current text and hands it to onValueChange, and the model also
 * decides whether each button is enabled.
 */
package ixlavik.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import compose.widgets.IconButton

import ixlavik.ui.IxlavikTheme

/**
 * A null upArrow or downArrow is passed to IconButton as null content.
 */
@Composable
fun Spinner(
    value: String,
    onValueChange: (String) -> Unit,
    textFieldProvider: SpinnerTextFieldProvider,
    upArrow: (@Composable () -> Unit)? = { SpinnerArrow(Icons.Filled.ArrowDropUp) },
    downArrow: (@Composable () -> Unit)? = { SpinnerArrow(Icons.Filled.ArrowDropDown) },
    model: SpinnerModel,
) {
    textFieldProvider.textField(value = value, onValueChange = onValueChange) {

        // Sets the default hover pointer over the buttons, so it replaces whatever pointer the
        // surrounding field shows there.
        Column(
            modifier = Modifier.pointerHoverIcon(PointerIcon.Default),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start
        ) {
            // The click uses the value from this composition. For example, a model that counts up
            // by one turns "5" into "6". The enabled state is checked again on each recomposition.
            IconButton(
                onClick = { onValueChange(model.upValue(value)) },
                enabled = model.hasUpValue(value),
                content = upArrow
            )
            IconButton(
                onClick = { onValueChange(model.downValue(value)) },
                enabled = model.hasDownValue(value),
                content = downArrow
            )
        }
    }
}

@Composable
private fun SpinnerArrow(
    imageVector: ImageVector,
) {
    // The icon size comes from the theme, so both arrows are the same size.
    Icon(
        imageVector = imageVector,
        contentDescription = "",
        modifier = Modifier.size(IxlavikTheme.sizes.spinnerArrowIcon)
    )
}
