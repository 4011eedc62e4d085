/*
 * Darkens or brightens a Compose color by changing its HSB brightness through java.awt.Color while
 * keeping its alpha.
 */
package ixlavik.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

private fun Color.adjustBrightness(adjuster: (Float) -> Float): Color {
    val argb = toArgb()
    val alpha = argb.ushr(24) and 255
    val hsb = FloatArray(3)
    java.awt.Color.RGBtoHSB(
        (argb shr 16) and 0xFF,
        (argb shr 8) and 0xFF,
        (argb shr 0) and 0xFF,
        hsb
    )
    hsb[2] = adjuster(hsb[2]).coerceIn(0f, 1f)
    val updatedArgb = java.awt.Color.HSBtoRGB(hsb[0], hsb[1], hsb[2])
    val a = alpha shl 24
    // HSBtoRGB makes the color opaque, so only its RGB bits are kept and the original alpha is put
    // back.
    return Color(a or (updatedArgb and 0xFFFFFF))
}

fun Color.darker(factor: Float = 0.1f): Color =
    adjustBrightness { it * (1f - factor).coerceAtLeast(0f) }

/**
 * Moves brightness toward 1: with factor 0.1, a brightness of 0.8 becomes 1 - 0.2 * 0.9 = 0.82.
 */
fun Color.brighter(factor: Float = 0.1f): Color =
    adjustBrightness { 1f - (1f - it) * (1f - factor).coerceAtLeast(0f) }
