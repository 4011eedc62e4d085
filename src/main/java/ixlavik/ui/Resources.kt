package ixlavik.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.loadXmlImageVector
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.skia.Image
import org.xml.sax.InputSource
import ixlavik.IxlavikContext

/**
 * The UI scale chosen in the settings, applied to the density of every window.
 */
val applicationUiScale: Float
    get() = IxlavikContext.settings.uiScaleFactorPct / 100f

/**
 * Entries are keyed by path and density and nothing in this file removes them, so each image stays
 * loaded for the life of the process.
 */
private val bitmapPainterCache = ConcurrentHashMap<CacheKey, Painter>()

private val imageVectorCache = ConcurrentHashMap<CacheKey, ImageVector>()

/**
 * The resource is looked up through the class loader of CacheKey; a missing resource throws with
 * its path instead of returning null.
 */
private fun openResource(path: String) =
    checkNotNull(CacheKey::class.java.classLoader.getResourceAsStream(path)) { "Missing resource $path" }

/**
 * A painter of the bitmap image resource at [path], loaded once per density.
 */
@Composable
fun bitmapResourcePainter(path: String): Painter {
    // Density is part of the key, so windows with different scales each get their own painter.
    val key = CacheKey(path, LocalDensity.current)
    return bitmapPainterCache.getOrPut(key) {
        // The stream is closed once its bytes are read, even if reading fails.
        val bytes = openResource(path).use { it.readBytes() }
        BitmapPainter(Image.makeFromEncoded(bytes).toComposeImageBitmap())
    }
}

/**
 * The vector image resource (vector drawable XML) at [path], loaded once per density.
 */
@Composable
fun xmlResourceImageVector(path: String): ImageVector {
    val density = LocalDensity.current
    // The density used to build the vector is the same one in the key, so a cached vector always
    // matches its density.
    return imageVectorCache.getOrPut(CacheKey(path, density)) {
        openResource(path).use { loadXmlImageVector(InputSource(it), density) }
    }
}

@Composable
fun ItemStateIconImpl(path: String, description: String, color: Color, modifier: Modifier) {
    Icon(xmlResourceImageVector(path), description, modifier, tint = color)
}
