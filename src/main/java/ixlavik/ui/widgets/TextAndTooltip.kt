/*
 * Bundles a label, its color, and optional composable tooltip content, which is null by default.
 */
package ixlavik.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class TextAndTooltip(val text: String, val textColor: Color = Color.Unspecified, val tooltipContent: (@Composable () -> Unit)? = null)
