/*
 * Hovers the mouse over the red box on the tooltips gallery page and checks that the tooltip
 * appears at or below the box's bottom edge.
 */
package compose.widgets

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.dp
import compose.utils.TooltipHost
import kotlin.test.Test
import kotlin.test.assertTrue

@OptIn(ExperimentalTestApi::class)
class WidgetsGalleryTest {

    @Test
    fun hoveringAnEasyTooltipBoxShowsItsTooltipBelowIt() = runComposeUiTest {
        setContent {
            TooltipHost {
                TooltipsGalleryPage()
            }
        }
        // The red box is 100dp wide, 100dp from the left, right under the "Easy Tooltip" title
        val titleBottom = onNodeWithText("Easy Tooltip").fetchSemanticsNode().boundsInRoot.bottom
        // The box's bottom edge is the title's bottom plus 24dp and the 100dp box height,
        // converted to pixels at the test density.
        val boxBottom = with(density) { titleBottom + (24 + 100).dp.toPx() }
        onRoot().performMouseInput {
            // 150dp from the left and 50dp above the bottom is the center of the 100dp box that
            // starts 100dp from the left.
            moveTo(with(density) { Offset(150.dp.toPx(), boxBottom - 50.dp.toPx()) })
        }
        // Advancing the test clock one second lets any delay before the tooltip appears pass.
        mainClock.advanceTimeBy(1000)
        val tooltipTop = onNodeWithText("Red Box").fetchSemanticsNode().boundsInRoot.top
        // One pixel of slack absorbs rounding in the dp-to-pixel arithmetic.
        assertTrue(tooltipTop >= boxBottom - 1, "tooltip at $tooltipTop, box bottom at $boxBottom")
    }
}
