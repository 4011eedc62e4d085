package compose.utils

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.min

/**
 * Modifier that draw a rectangle with a border around its children. Rectangle borders change with recompositions. The border
 * will be colored according to amount of recompositions within track time:
 * 1 - BLUE
 * 2 - GREEN
 * 3-100 - YELLOW to RED
 */
@Stable
fun Modifier.recomposeHighlighter(): Modifier = this.then(recomposeModifier)

/**
 * Counts compositions and draws a debug overlay whose border color and thickness grow
 * with the number of recompositions since the last 1-second timeout.
 */
private val recomposeModifier =
    Modifier.composed(inspectorInfo = debugInspectorInfo { name = "recomposeHighlighter" }) {
        // Plain array instead of State, so that counting doesn't trigger another recomposition
        val totalCompositions = remember { arrayOf(0L) }
        // Runs on every pass of the composed block, so the very first composition already counts
        // as 1.
        totalCompositions[0]++

        val totalCompositionsAtLastTimeout = remember { mutableStateOf(0L) }

        // Restarted on every recomposition; after 1 second without one the count is reset
        LaunchedEffect(totalCompositions[0]) {
            delay(1000)
            // The draw block reads this State, so the change triggers a redraw, the difference
            // drops to 0 and the border disappears.
            totalCompositionsAtLastTimeout.value = totalCompositions[0]
        }

        Modifier.drawWithCache {
            onDrawWithContent {
                // Draw the actual content first
                drawContent()

                // Calculate recompositions since last timeout to determine border visibility/color
                val numCompositionsSinceTimeout = totalCompositions[0] - totalCompositionsAtLastTimeout.value
                val minDimension = size.minDimension
                // Zero-sized bounds or no recompositions within the last second draw nothing
                // beyond the content.
                val hasValidBorderParams = minDimension > 0 && numCompositionsSinceTimeout > 0
                if (!hasValidBorderParams) return@onDrawWithContent

                // Map recomposition count to border color and width
                // First 2 recompositions are more distinct colors (blue, green)
                // frames > 2 = yellow to red
                val colorAndStroke = when {
                    numCompositionsSinceTimeout == 1L -> {
                        // This width is 1 pixel, not 1dp, so it stays a hairline at any density.
                        Color.Blue to 1.0f
                    }
                    numCompositionsSinceTimeout == 2L -> {
                        Color.Green to 2.dp.toPx()
                    }
                    else -> {
                        val color = lerp(
                            Color.Yellow.copy(alpha = 0.8f),
                            Color.Red.copy(alpha = 0.5f),
                            min(1f, (numCompositionsSinceTimeout.toFloat() - 1) / 100f)
                        )
                        // The width in dp equals the count, so 10 recompositions give 10.dp.
                        color to numCompositionsSinceTimeout.toInt().dp.toPx()
                    }
                }
                val (color, strokeWidthPx) = colorAndStroke
                val halfStroke = strokeWidthPx / 2

                // Determine drawing style based on stroke width
                // When border is thicker than half the minimum dimension, fill entire bounds
                val drawRectTopLeft: Offset
                val drawRectSize: Size
                val drawStyle: DrawStyle
                // An inset stroke would leave an inner rect with no room, so the whole bounds are
                // filled instead.
                when (strokeWidthPx * 2 > minDimension) {
                    true -> {
                        drawRectTopLeft = Offset.Zero
                        drawRectSize = size
                        drawStyle = Fill
                    }

                    false -> {
                        // A stroke is centered on the rect outline. Insetting by half the width
                        // and shrinking by the full width keeps its outer edge on the bounds. For
                        // example, 100x50 with a 4px stroke gives a rect at (2, 2) of size 96x46.
                        drawRectTopLeft = Offset(halfStroke, halfStroke)
                        drawRectSize = Size(size.width - strokeWidthPx, size.height - strokeWidthPx)
                        drawStyle = Stroke(strokeWidthPx)
                    }
                }

                // Draw the border rectangle
                drawRect(
                    brush = SolidColor(color),
                    topLeft = drawRectTopLeft,
                    size = drawRectSize,
                    style = drawStyle
                )
            }
        }
    }
