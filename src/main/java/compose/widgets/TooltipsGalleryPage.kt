/*
 * Builds a demo page that shows four coloured boxes twice: once with the foundation TooltipArea
 * composable and once with the tooltip modifier from compose.utils, so the two ways of adding
 * hover tooltips can be compared. Each section is a bold centred heading over a Row. Both rows use
 * the same spacing, so the boxes line up vertically. In each row, two boxes pass an explicit
 * placement and two rely on the default. The last box is shifted left to overlap its neighbour.
 */
package compose.widgets

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.TooltipArea
import androidx.compose.foundation.TooltipPlacement
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.utils.EasyTooltipPlacement
import compose.utils.TooltipDefaults
import compose.utils.tooltip

/**
 * An object with an invoke operator, so callers can write TooltipsGalleryPage() as if it were a
 * composable function.
 */
internal object TooltipsGalleryPage {
    /**
     * The opt-in is required because TooltipArea and TooltipPlacement are experimental foundation
     * API.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke() =
        Column(Modifier.fillMaxSize().padding(top = 60.dp)) {
            Text(
                "TooltipArea",
                Modifier.align(Alignment.CenterHorizontally).padding(bottom = 24.dp),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
            )

            Row(Modifier.fillMaxWidth()) {
                // A leading 100.dp gap. With the 100.dp boxes and the 20.dp spacer below, the
                // boxes are laid out at x = 100, 220, 320 and 420 dp from the row's left edge.
                Spacer(Modifier.width(100.dp))

                // Each TooltipArea takes its size from the modifier and fills it with a coloured
                // Box. The tooltip text is wrapped in the shared decoration from TooltipDefaults.
                TooltipArea(
                    tooltip = { TooltipDefaults.decoration.decorateTooltipContent { Text("Red Box") } },
                    modifier = Modifier.size(100.dp),
                    tooltipPlacement = TooltipPlacement.ComponentRect(),
                    content = { Box(Modifier.fillMaxSize().background(Color.Red)) },
                )

                Spacer(Modifier.width(20.dp))

                TooltipArea(
                    tooltip = { TooltipDefaults.decoration.decorateTooltipContent { Text("Green Box") } },
                    modifier = Modifier.size(100.dp),
                    tooltipPlacement = TooltipPlacement.ComponentRect(),
                    content = { Box(Modifier.fillMaxSize().background(Color.Green)) },
                )

                // No tooltipPlacement is given here, so this area uses TooltipArea's default
                // placement instead of ComponentRect. No spacer precedes it, so it sits flush
                // against the green box.
                TooltipArea(
                    tooltip = { TooltipDefaults.decoration.decorateTooltipContent { Text("Blue Box") } },
                    modifier = Modifier.size(100.dp),
                    content = { Box(Modifier.fillMaxSize().background(Color.Blue)) },
                )

                // The offset moves the area 25.dp left without changing its slot in the Row. It is
                // drawn at 395..495 dp and overlaps the blue box across 395..420 dp, and the 0.8
                // alpha keeps the blue visible beneath.
                TooltipArea(
                    tooltip = { TooltipDefaults.decoration.decorateTooltipContent { Text("Yellow Box") } },
                    modifier = Modifier.size(100.dp).offset(x = (-25).dp),
                    content = { Box(Modifier.fillMaxSize().background(Color.Yellow.copy(alpha = 0.8F))) },
                )
            }

            Spacer(Modifier.height(100.dp))

            Text(
                "Easy Tooltip",
                Modifier.align(Alignment.CenterHorizontally).padding(bottom = 24.dp),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
            )

            // Uses the same spacing as the first row, so each box sits directly below its
            // TooltipArea counterpart.
            Row(Modifier.fillMaxWidth()) {
                Spacer(Modifier.width(100.dp))

                // The tooltip modifier comes last in the chain, after size and background, so it
                // is applied to the full 100.dp box.
                Box(
                    Modifier
                        .size(100.dp)
                        .background(Color.Red)
                        .tooltip(
                            text = "Red Box",
                            placement = EasyTooltipPlacement.ElementBottomCenter,
                        ),
                )

                Spacer(Modifier.width(20.dp))

                Box(
                    Modifier
                        .size(100.dp)
                        .background(Color.Green)
                        .tooltip(
                            text = "Green Box",
                            placement = EasyTooltipPlacement.ElementBottomCenter,
                        ),
                )

                // No placement is passed, so the tooltip uses the default placement of
                // compose.utils.tooltip rather than ElementBottomCenter.
                Box(
                    Modifier
                        .size(100.dp)
                        .background(Color.Blue)
                        .tooltip(text = "Blue Box"),
                )

                // Background and tooltip come after offset, so both act on the shifted 395..495 dp
                // bounds. This reproduces the overlap from the TooltipArea row.
                Box(
                    Modifier
                        .size(100.dp)
                        .offset(x = (-25).dp)
                        .background(Color.Yellow.copy(alpha = 0.8F))
                        .tooltip(text = "Yellow Box"),
                )
            }
        }
}
