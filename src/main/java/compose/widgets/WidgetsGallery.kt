package compose.widgets

import androidx.compose.ui.window.singleWindowApplication
import compose.utils.TooltipHost

/**
 * The widgets gallery: a window showing the tooltip page.
 */
fun main() = singleWindowApplication(title = "Widgets Gallery") {
    // Encloses the page, which uses the compose.utils.tooltip modifier.
    TooltipHost {
        TooltipsGalleryPage()
    }
}
