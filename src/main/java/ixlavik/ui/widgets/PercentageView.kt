/*
 * Draws a bar whose left part, in the filled color, covers the given fraction of its width over
 * the unfilled background, with the value printed as a centered percentage on top.
 */
package ixlavik.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import ixlavik.ui.IxlavikTheme
import java.util.Locale

/**
 * A bar filled to [percent] (a fraction) with [filledColor], showing the percentage with [decimals] decimals.
 */
@Composable
fun PercentageView(
    percent: Float,
    decimals: Int,
    filledColor: Color,
    unfilledColor: Color,
    modifier: Modifier = Modifier
) {
    Box(
        modifier
            .background(unfilledColor)
            .drawBehind {
                // The fraction is clamped to 0..1 only for drawing, so 1.3 fills the whole width
                // while the label still reads 130%. Because drawBehind comes before padding, the
                // fill also covers the padded area, under the text.
                drawRect(filledColor, size = Size(size.width * percent.coerceIn(0f, 1f), size.height))
            }
            .padding(vertical = IxlavikTheme.spacing.xxxsmall),
        contentAlignment = Alignment.Center
    ) {
        // Locale.ROOT keeps the decimal separator a dot. With decimals = 1 and percent = 0.256,
        // the pattern "%.1f%%" formats 25.6 as "25.6%".
        Text(
            String.format(Locale.ROOT, "%.${decimals}f%%", percent * 100),
            style = IxlavikTheme.textStyles.caption.copy(color = IxlavikTheme.colors.base.onBackground)
        )
    }
}
