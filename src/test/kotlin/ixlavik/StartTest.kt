/*
 * Opens the real main window on top of a settings file whose color theme value is unknown. It
 * waits until the window is showing, moves it and waits until the new position has been saved. It
 * then checks that a fresh settings load returns that position.
 */
package ixlavik

import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.awaitApplication
import eve.data.EveData
import java.awt.Frame
import java.awt.Window
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.swing.Swing
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class StartTest {
    /**
     * Polls the block every 100ms until it returns a non-null value, and fails with a timeout
     * after 60 seconds.
     */
    private suspend fun <T : Any> eventually(value: () -> T?): T = withTimeout(60_000) {
        while (true) {
            value()?.let { return@withTimeout it }
            delay(100)
        }
        // This line is never reached, because the loop either returns a value or is ended by the
        // timeout.
        @Suppress("UNREACHABLE_CODE") error("")
    }

    @Test
    fun mainWindowOpensOverUnreadableSettingsAndItsBoundsAreKeptInTheSettings() = runBlocking {
        createUserDirs()
        // "Plaid" is not a known color theme style, so the window has to open in spite of
        // unreadable settings.
        val settingsFile = File(USER_FILES_DIR, "settings.json").apply { writeText("""{ "colorThemeStyle": "Plaid" }""") }
        IxlavikContext.settings = IxlavikSettings.load()
        val app = launch {
            awaitApplication { MainContent(this, CompletableDeferred(EveData.loadStandard())) }
        }
        val mainWindow = eventually { Window.getWindows().filterIsInstance<Frame>().find { it.isShowing && it.title == "Ixlavik" } }
        // AWT windows are moved on the Swing event thread.
        withContext(Dispatchers.Swing) { mainWindow.setLocation(123, 45) }
        // Waits until the saved settings file contains the new x coordinate, 123.
        eventually { settingsFile.takeIf { it.exists() && it.readText().contains("123") } }
        app.cancel()

        // Loading the settings again must give back the moved position, in dp.
        assertEquals(WindowPosition(123.dp, 45.dp), IxlavikSettings.load().mainWindow.position)
    }
}
