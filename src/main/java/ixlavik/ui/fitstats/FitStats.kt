/*
 * Renders a fit's statistics as a vertically scrolling column of titled sections, each showing a
 * heading between horizontal rules above indented content. The public entry point keys the layout
 * on the fit, so state remembered inside is dropped when a different fit is shown. StatsTable lays
 * out any number of stats in a grid with a fixed column count, filling rows left to right. It
 * attaches a tooltip table to each stat that has tooltip values and highlights a stat when its
 * value or any of its tooltip values changes.
 */
package ixlavik.ui.fitstats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import compose.utils.EasyTooltipPlacement
import compose.utils.equalRoomCentered
import compose.widgets.VerticallyScrollableBox
import ixlavik.fitting.Fit
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.fiteditor.ValueWithDescriptionTable
import compose.utils.tooltip
import ixlavik.utils.AttractAttentionOnValueChange
import ixlavik.utils.DpOffsetY

@Composable
fun FitStats(
    fit: Fit,
    modifier: Modifier = Modifier
) {
    // Keyed by the fit, so that switching fits starts with fresh state
    key(fit) {
        FitStatsImpl(
            fit, modifier
        )
    }
}

@Composable
private fun FitStatsImpl(
    fit: Fit,
    modifier:  Modifier
) {
    VerticallyScrollableBox(
        modifier,
    ) {
        Column(
            Modifier
                .verticalScroll(scrollState)
                .padding(vertical = IxlavikTheme.spacing.larger),
            verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.xxlarge)
        ) {
            // The order of these calls is the order in which the sections appear from top to
            // bottom.
            StatsSection("Fitting") {
                FittingStats(fit)
            }

            StatsSection("Defenses") {
                DefensesStats(fit)
            }

            StatsSection("Firepower") {
                FirepowerStats(fit)
            }

            StatsSection("Mobility") {
                MobilityStats(fit)
            }

            StatsSection("Targeting") {
                TargetingStats(fit)
            }

            StatsSection("Misc") {
                MiscStats(fit)
            }
        }
    }
}

@Composable
private fun HorizontalLine(modifier: Modifier) {
    // The rule colour follows the current content colour at 20% opacity, so it tracks the theme's
    // text colour.
    val color = LocalContentColor.current.copy(alpha = 0.2f)
    // The box has no content, so its height is normally zero and the line falls at the box's
    // vertical position, which the row's centred alignment places level with the title text.
    Box(modifier = modifier.drawBehind {
        drawLine(
            color,
            Offset(0f, size.height / 2),
            Offset(size.width, size.height / 2)
        )
    })
}

@Composable
private fun TitleWithLine(text: String, modifier: Modifier) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.xsmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading rule is as wide as the edge margin, so the title starts where the section's
        // indented content starts.
        HorizontalLine(Modifier.width(IxlavikTheme.spacing.horizontalEdgeMargin))

        Text(
            text,
            style = IxlavikTheme.textStyles.mediumHeading
        )

        // Row measures this child after the title, so filling the width stretches the rule over
        // whatever space is left.
        HorizontalLine(Modifier.fillMaxWidth(1f))
    }
}

@Composable
private fun StatsSection(title: String, content: @Composable () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.medium)
    ) {
        TitleWithLine(title, Modifier.fillMaxWidth())

        // The content gets the same horizontal edge margin as the title's leading rule, keeping
        // the two aligned.
        Box(
            Modifier
                .padding(horizontal = IxlavikTheme.spacing.horizontalEdgeMargin),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

@Composable
fun StatsTable(
    columns: Int,
    vararg stats: Stat,
) {
    val statsList = stats.asList()
    // Number of rows needed to fit all the stats, rounded up
    val rowCount = (statsList.size + columns - 1) / columns

    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // For example, 7 stats in 3 columns give rowCount 3 and rows covering indices 0–2, 3–5 and
        // 6, the last end coerced from 9 to 7; zero stats draw no rows, and columns must be
        // positive or the division fails.
        for (row in 0..<rowCount) {
            val start = columns * row
            val end = (columns * (row + 1)).coerceAtMost(statsList.size)
            val statsInRow = statsList.subList(start, end)

            Row(
                Modifier
                    .padding(bottom = if (row < rowCount - 1) 8.dp else 0.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.equalRoomCentered,
                verticalAlignment = Alignment.Top
            ) {
                for (stat in statsInRow) {
                    // With no tooltip values the tooltip content is null; otherwise the outer
                    // braces are the else block and the inner braces are the lambda it yields as
                    // tooltip content.
                    Column(
                        Modifier.tooltip(
                            placement = EasyTooltipPlacement.ElementBottomCenter(
                                DpOffsetY(IxlavikTheme.spacing.xxsmall)
                            ),
                            content = if (stat.tooltipValues.isEmpty())
                                null
                            else
                                { { ValueWithDescriptionTable(stat.tooltipValues) } }
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            stat.label,
                            textAlign = TextAlign.Center,
                            style = IxlavikTheme.textStyles.caption
                        )

                        // The watched value is the plain string when there are no tooltip values,
                        // otherwise a list such as ["120", "80", "40"], the value followed by each
                        // tooltip value, so a change hidden in the tooltip also triggers the
                        // highlight.
                        AttractAttentionOnValueChange(
                            if (stat.tooltipValues.isEmpty())
                                stat.value
                            else
                                buildList {
                                    add(stat.value)
                                    stat.tooltipValues.forEach { add(it.value) }
                                }
                        ) {
                            Text(
                                stat.value,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }
        }
    }
}
