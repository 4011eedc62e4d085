package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ixlavik.ui.IxlavikTheme

/**
 * A value and what it is, e.g. "+25%" and "shield HP"; one line of a tooltip.
 */
class ValueWithDescription(val value: String, val description: String)


/**
 * The values, aligned at their end, each followed by its description.
 */
@Composable
fun ValueWithDescriptionTable(items: List<ValueWithDescription>, modifier: Modifier = Modifier) {
    /**
     * Two columns rather than a row per item, so values line up at their end and all descriptions
     * start at one edge.
     */
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.xsmall)) {
        Column(horizontalAlignment = Alignment.End) {
            for (item in items)
                // One line per item in both columns keeps each value level with its description.
                Text(item.value, maxLines = 1)
        }
        Column {
            for (item in items)
                Text(item.description, maxLines = 1)
        }
    }
}
