/*
 * Holds the program's look in one object: colours, text styles, spacing, sizes, the icon set and a
 * clip shape. The IxlavikTheme composable chooses dark or light from the settings and builds an
 * IxlavikColors from that choice. It hands that palette's Material colours to MaterialTheme and
 * the whole palette to a composition local, which the object's colors getter reads. Text styles
 * are built from the current colours each time they are read, so they change when the theme does.
 * The extension functions on the object wrap Material widgets, so callers write
 * IxlavikTheme.OutlinedTextField and get the program's text field colours by default.
 */
package ixlavik.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Colors
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField as MaterialOutlinedTextField
import androidx.compose.material.Switch as MaterialSwitch
import androidx.compose.material.Checkbox as MaterialCheckbox
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.darkColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ixlavik.ColorThemeStyle
import ixlavik.IxlavikContext
import ixlavik.utils.ProvideSystemTheme
import ixlavik.utils.isSystemThemeDark

/**
 * The program's colours, text styles, spacing and sizes, read through [IxlavikTheme] inside the
 * [IxlavikTheme] composable.
 */
object IxlavikTheme {
    /**
     * Reads the composition local, so it gives the settings-based palette only inside the
     * IxlavikTheme composable. Anywhere else it gives the dark default palette.
     */
    val colors: IxlavikColors
        @Composable @ReadOnlyComposable get() = LocalIxlavikColors.current

    /**
     * Builds a new TextStyles from the current colours on every read, so the styles follow a theme
     * switch without being stored anywhere.
     */
    val textStyles: TextStyles
        @Composable @ReadOnlyComposable get() = TextStyles(colors)

    val spacing = Spacing

    val sizes = Sizes

    val iconStyle = Icons.Outlined

    /**
     * Shared 4 dp rounded shape for clipping item type renderings, so all of them get the same
     * corner radius.
     */
    val eveTypeRenderingClip: Shape = RoundedCornerShape(4.dp)
}

/**
 * A static local: when the value provided changes, the whole subtree below the provider
 * recomposes, not only the code that reads it. The default dark palette is used where no
 * IxlavikTheme encloses the reader.
 */
private val LocalIxlavikColors = staticCompositionLocalOf { IxlavikColors(isDark = true) }

/**
 * Applies the colour theme chosen in the settings; [ColorThemeStyle.System] follows the system's
 * theme.
 */
@Composable
fun IxlavikTheme(content: @Composable () -> Unit) {
    // Dark or light is chosen inside ProvideSystemTheme's content, where isSystemThemeDark() is
    // read for the System setting.
    ProvideSystemTheme {
        val isDark = when (IxlavikContext.settings.colorThemeStyle) {
            ColorThemeStyle.System -> isSystemThemeDark()
            ColorThemeStyle.Light -> false
            ColorThemeStyle.Dark -> true
        }
        // A new instance is made each time this block recomposes. IxlavikColors does not override
        // equals, so each new instance counts as a changed value for the static local.
        val colors = IxlavikColors(isDark)
        MaterialTheme(colors = colors.base) {
            // Besides the palette, this sets LocalContentColor to onBackground, so Text and Icon
            // calls with no colour of their own use the background's foreground colour.
            CompositionLocalProvider(LocalIxlavikColors provides colors, LocalContentColor provides colors.base.onBackground, content = content)
        }
    }
}

/**
 * One palette for one brightness. All fields are fixed when it is built, so a theme switch needs a
 * new instance, and IxlavikTheme makes one.
 */
class IxlavikColors(val isDark: Boolean) {
    /**
     * darkColors and lightColors fill every Material colour not named here with Material's
     * defaults, including onBackground and onSurface, which several members below derive from.
     */
    val base: Colors = if (isDark) {
        darkColors(
            primary = Color(0xFF5B9BD5),
            primaryVariant = Color(0xFF3A6EA5),
            secondary = Color(0xFFE0A040),
            background = Color(0xFF1E1F22),
            surface = Color(0xFF2B2D30),
        )
    } else {
        lightColors(
            primary = Color(0xFF2F6DB5),
            primaryVariant = Color(0xFF1F4F8A),
            secondary = Color(0xFFB86E00),
            background = Color(0xFFF4F4F6),
            surface = Color.White,
        )
    }

    val currentItemIndicator: Color = base.secondary

    val successText: Color = if (isDark) Color(0xFF6CC070) else Color(0xFF2E7D32)

    /**
     * A new Color on each call: primary at 0.35 alpha on the dark palette and 0.2 on the light
     * one.
     */
    fun selectedItemBackground(): Color = base.primary.copy(alpha = if (isDark) 0.35f else 0.2f)

    fun menuItemSecondary(): Color = base.onSurface.copy(alpha = 0.74f)

    fun menuItemSeparator(): Color = base.onSurface.copy(alpha = 0.12f)

    /**
     * This is composable because TextFieldDefaults.outlinedTextFieldColors reads MaterialTheme.
     * Only the unfocused border colour is replaced, by default onSurface at 0.38 alpha, and all
     * other colours come from the palette IxlavikTheme gave MaterialTheme.
     */
    @Composable
    fun textFieldColors(unfocusedIndicatorColor: Color = base.onSurface.copy(alpha = 0.38f)): TextFieldColors =
        TextFieldDefaults.outlinedTextFieldColors(unfocusedBorderColor = unfocusedIndicatorColor)

    // Effect column and fit stats
    val missingEffectText: Color = base.onBackground.copy(alpha = 0.5f)
    val valueChangedHighlight: Color = base.secondary.copy(alpha = 0.4f)
}

/**
 * Most styles carry a colour from the palette. menuItem has none, so Text takes its colour from
 * LocalContentColor or from whatever style the caller merges in.
 */
class TextStyles(private val colors: IxlavikColors) {
    val default = TextStyle(fontSize = 13.sp, color = colors.base.onBackground)
    val hugeTitle = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Light, color = colors.base.onBackground)
    val mediumHeading = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = colors.base.onBackground)
    val caption = TextStyle(fontSize = 11.sp, color = colors.base.onBackground.copy(alpha = 0.74f))
    val menuItem = TextStyle(fontSize = 13.sp)
    /**
     * A SpanStyle rather than a TextStyle, so it can style part of an annotated title, as the
     * cargohold title does for its volume figures.
     */
    val fitEditorSectionTitleExtraInfo = SpanStyle(fontSize = 11.sp, fontWeight = FontWeight.Normal, color = colors.menuItemSecondary())

    fun menuItemHeading() = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.SemiBold, color = colors.menuItemSecondary())

    /**
     * Gives back the caption style object itself, not a copy.
     */
    fun detailedText() = caption

    val fitEditorSectionTitle = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = colors.base.onBackground)
}

object Spacing {
    val xxxsmall = 2.dp
    val xxsmall = 4.dp
    val xsmall = 6.dp
    val small = 8.dp
    val medium = 12.dp
    val larger = 16.dp
    val xlarge = 20.dp
    val xxlarge = 24.dp
    val xxxlarge = 32.dp
    val horizontalEdgeMargin = 12.dp
}

object Sizes {
    val mainWindowDefaultSize = DpSize(1400.dp, 900.dp)
    val savedFitsPanelWidth = 260.dp
    val eveTypeIconMedium = 24.dp
    val menuItemIconSize = 18.dp
    val menuItemKeyShortcutDescriptionWidthSmall = 80.dp
    val menuItemKeyShortcutDescriptionWidthMedium = 110.dp
    val spinnerArrowIcon = 14.dp
    val defaultSkillSetIcon = 12.dp
    val fitStatsCaptionColumnWidth = 90.dp
    val fitStatsPercentageViewWidth = 56.dp
    val settingsWindowSize = DpSize(960.dp, 820.dp)
    val secondaryFitWindowDefaultSize = DpSize(1100.dp, 800.dp)
    val settingsPaneListWidth = 200.dp
    val fitSkillSetSelectorWidth = 240.dp

    val fitEditorSlotRowHeight = 26.dp
    val eveTypeIconSmall = 20.dp
    val fitStatsWidth = 420.dp
}

/**
 * Pads the text by spacing.xsmall (6 dp) on each side, on top of Button's own content padding.
 * spacing is resolved through the IxlavikTheme receiver.
 */
@Composable
fun IxlavikTheme.RaisedButtonWithText(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Button(onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(text, modifier = Modifier.padding(horizontal = spacing.xsmall))
    }
}

/**
 * Passes every argument unchanged to Material's OutlinedTextField. The only difference is the
 * default colours, taken from IxlavikColors.textFieldColors.
 */
@Composable
fun IxlavikTheme.OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    singleLine: Boolean = false,
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    colors: TextFieldColors = this.colors.textFieldColors(),
) = MaterialOutlinedTextField(
    value = value, onValueChange = onValueChange, modifier = modifier, label = label, placeholder = placeholder,
    leadingIcon = leadingIcon, trailingIcon = trailingIcon, singleLine = singleLine,
    interactionSource = interactionSource, colors = colors,
)

/**
 * Same wrapper for TextFieldValue, which carries the selection and composition range along with
 * the text, so callers can control the cursor.
 */
@Composable
fun IxlavikTheme.OutlinedTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    singleLine: Boolean = false,
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    colors: TextFieldColors = this.colors.textFieldColors(),
) = MaterialOutlinedTextField(
    value = value, onValueChange = onValueChange, modifier = modifier, label = label, placeholder = placeholder,
    leadingIcon = leadingIcon, trailingIcon = trailingIcon, singleLine = singleLine,
    interactionSource = interactionSource, colors = colors,
)

/**
 * A direct pass-through, so the Material checkbox's own colours apply.
 */
@Composable
fun IxlavikTheme.Checkbox(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, enabled: Boolean = true) =
    MaterialCheckbox(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)

@Composable
fun IxlavikTheme.Switch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?) =
    MaterialSwitch(checked = checked, onCheckedChange = onCheckedChange)
