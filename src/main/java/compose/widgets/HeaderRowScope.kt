/*
 * Lays out header-row cells from three values an implementer supplies: a default cell modifier, an
 * alignment chosen by column index, and a modifier that sets a column's width. TextCell combines
 * them into a box holding one line of text cut off with an ellipsis. EmptyCell has no body here.
 */
package compose.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

interface HeaderRowScope {
    val defaultCellModifier: Modifier
    val defaultCellContentAlignment: (index: Int) -> Alignment

    fun Modifier.cellWidthModifier(columnIndex: Int): Modifier

    @Composable
    fun TextCell(
        index: Int,
        text: String,
        style: TextStyle = LocalTextStyle.current,
        modifier: Modifier = defaultCellModifier,
        contentAlignment: Alignment = defaultCellContentAlignment(index)
    ) {
        // The column width modifier comes first, and the caller's modifier is chained after it.
        Box(
            modifier = Modifier
                .cellWidthModifier(index)
                .then(modifier),
            contentAlignment = contentAlignment
        ) {
            Text(
                text = text,
                style = style,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    /**
     * Each implementer decides what an empty cell at this column index draws.
     */
    @Composable
    fun EmptyCell(index: Int)
}
