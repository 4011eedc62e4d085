/*
 * Computes Skia font metrics for a Compose TextStyle by copying its style, weight, pixel size and
 * resolved font family into a Skia paragraph TextStyle. The composable wrapper remembers the
 * result as derived state.
 */
package ixlavik.utils

import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.FontLoadResult
import androidx.compose.ui.text.platform.toSkFontStyle
import androidx.compose.ui.unit.Density
import org.jetbrains.skia.FontMetrics

@Composable
fun rememberLocalFontMetrics(textStyle: TextStyle = LocalTextStyle.current): State<FontMetrics> {
	val fontFamilyResolver = LocalFontFamilyResolver.current
	val density = LocalDensity.current
	// Keyed on the text style, density and resolver, so the metrics follow them.
	return remember(textStyle, density, fontFamilyResolver) { derivedStateOf { textStyle.fontMetrics(density, fontFamilyResolver) } }
}



fun TextStyle.fontMetrics(density: Density, fontFamilyResolver: FontFamily.Resolver): FontMetrics =
	org.jetbrains.skia.paragraph.TextStyle().also { style ->
		fontStyle?.let {
			style.fontStyle = it.toSkFontStyle()
		}
		fontWeight?.let {
			// Applied after the font style so that the weight replaces the one carried by the
			// converted style and the slant is kept.
			style.setFontStyle(style.fontStyle.withWeight(it.weight))
		}
		// Converted to pixels with the current density.
		style.fontSize = with(density) { fontSize.toPx() }
		fontFamily?.let {
			// Falls back to normal weight and style and to no synthesis when the text style leaves
			// them unset. The cast to FontLoadResult gives the family aliases that Skia looks up.
			val resolvedFont = fontFamilyResolver.resolve(
				it,
				fontWeight ?: FontWeight.Normal,
				fontStyle ?: FontStyle.Normal,
				fontSynthesis ?: FontSynthesis.None
			).value as FontLoadResult
			style.setFontFamilies(
				resolvedFont.aliases.toTypedArray()
			)
		}
	}.fontMetrics
