/*
 * Lays out a labeled toggle row: a title and a smaller detail line stacked on the left, and a
 * themed switch on the right.
 */
package ixlavik.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ixlavik.ui.Switch
import ixlavik.ui.IxlavikTheme

@Composable
fun SwitchWithText(text: String, detailedText: String, checked: Boolean, onCheckChange: (Boolean) -> Unit, modifier: Modifier) {
    Row(modifier=modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f gives the column all the width the switch leaves, so long text wraps rather
        // than pushing the switch aside.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.xxxsmall), horizontalAlignment = Alignment.Start) {
            Text(text = text)
            Text(text = detailedText, style = IxlavikTheme.textStyles.detailedText())
        }

        // The switch keeps no state: it shows checked and only forwards taps, so the caller must
        // update checked.
        IxlavikTheme.Switch(checked=checked, onCheckedChange = onCheckChange)
    }
}
