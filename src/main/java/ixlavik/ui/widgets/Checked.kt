/*
 * Compose widgets for a clickable row that shows a check indicator followed by content, with
 * either a checkmark icon or the theme's checkbox as the indicator. The text variants wrap a
 * single-line label in one of the two row types. Both row types pass their indicator to the
 * private CheckedRow, which makes the whole row toggleable and draws the indicator before the
 * content. Callers own the checked value and get the new value through onCheckedChange.
 */
package ixlavik.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.icons.outlined.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow

import compose.utils.ProvideEnabledLocalContentAlpha

import ixlavik.ui.Checkbox
import ixlavik.ui.IxlavikTheme

@Composable
fun CheckmarkedText(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    CheckmarkedRow(checked, onCheckedChange, enabled, modifier) {
        TextNearCheck(text)
    }
}

@Composable
fun CheckboxedText(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    ) {
    CheckboxedRow(checked, onCheckedChange, enabled, modifier) {
        TextNearCheck(text)
    }
}

@Composable
fun CheckboxedText(
    text: String,
    checkedState: MutableState<Boolean>,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // component2 of a MutableState is its setter, so a click writes the toggled value straight
    // back into checkedState.
    CheckboxedRow(checkedState.value, checkedState.component2(), enabled, modifier) {
        TextNearCheck(text)
    }
}

@Composable
private fun TextNearCheck(
    text: String,
) {
    // One line with an ellipsis keeps long labels from wrapping and growing the row's height.
    Text(
        text,
        Modifier.padding(vertical = IxlavikTheme.spacing.xxsmall),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
fun CheckmarkedRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    CheckedRow(
        checked,
        onCheckedChange,
        enabled,
        modifier,
        check = { Checkmark(it) },
        content,
    )
}

@Composable
fun CheckboxedRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    CheckedRow(
        checked,
        onCheckedChange,
        enabled,
        modifier,
        { IxlavikTheme.Checkbox(it, null, enabled = enabled) },
        content,
    )
}

@Composable
fun Checkmark(
    checked: Boolean,
) {
    // The mark is sized from the current text style's font size, converted to dp, so it scales
    // with the surrounding text.
    val textSize = with(LocalDensity.current) {
        LocalTextStyle.current.fontSize.toDp()
    }
    // The Box is drawn even when unchecked, so the row keeps the same width and the content does
    // not shift when toggled.
    Box(
        modifier = Modifier
            .padding(IxlavikTheme.spacing.xxxsmall)
            .size(textSize),
        contentAlignment = Alignment.TopStart
    ) {
        if (checked) {
            Icon(
                IxlavikTheme.iconStyle.Check,
                "Check mark",
                Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * A row that toggles [checked] when clicked, showing [check] followed by [content].
 */
@Composable
private fun CheckedRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    modifier: Modifier,
    check: @Composable RowScope.(Boolean) -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    ProvideEnabledLocalContentAlpha(enabled) {
        // The toggleable comes before the padding, so the padded edges also respond to clicks; a
        // click calls onCheckedChange with the opposite of checked.
        Row(
            modifier
                .toggleable(
                    value = checked,
                    enabled = enabled,
                    onValueChange = onCheckedChange,
                )
                .padding(
                    start = IxlavikTheme.spacing.xxxsmall,
                    end = IxlavikTheme.spacing.xsmall,
                )
            ,
            Arrangement.Start,
            Alignment.CenterVertically,
        ) {
            // The indicator receives the same checked value the toggleable reports, so the two
            // stay in step.
            check(checked)
            content()
        }
    }
}
