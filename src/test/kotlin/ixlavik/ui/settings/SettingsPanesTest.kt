/*
 * Every test sets up the global context with newFitInNewContext from the fit editor tests,
 * composes one settings pane, and acts on it. It then checks the global state the pane changes:
 * theme colours and UI scale, what the fit copier writes, and the CPU figure under the default
 * skill set. It also checks the main window's title, the tournament window, and the new-fit
 * dialog's ship suggestions.
 */
package ixlavik.ui.settings

import androidx.compose.material.LocalContentColor
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.window.WindowState
import ixlavik.AppState
import ixlavik.IxlavikContext
import ixlavik.IxlavikWindowManager
import ixlavik.LocalIxlavikWindowManager
import ixlavik.MainWindow
import ixlavik.formats.fitFromEft
import ixlavik.tournaments.TournamentWindowState
import ixlavik.ui.FitCopier
import ixlavik.ui.IxlavikColors
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.applicationUiScale
import ixlavik.ui.fiteditor.newFitInNewContext
import ixlavik.ui.NewFitDialog
import java.awt.Frame
import java.awt.Window
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/**
 * The settings window's panes, each doing its job on the program's contexts as the program sets them up.
 */
@OptIn(ExperimentalTestApi::class)
class SettingsPanesTest {

    /**
     * A getter, not a stored value: the context's data is set only after a test has called
     * newFitInNewContext.
     */
    private val eveData get() = IxlavikContext.eveData

    @Test
    fun themeChoiceRecoloursAndScaleChoiceResizes() = runComposeUiTest {
        newFitInNewContext("Rifter")
        var colors: IxlavikColors? = null
        var contentColor = Color.Unspecified
        setContent {
            IxlavikTheme {
                colors = IxlavikTheme.colors
                contentColor = LocalContentColor.current
                AppearanceView()
            }
        }
        for ((style, isDark) in listOf("Dark" to true, "Light" to false)) {
            onNodeWithText(style).performClick()
            waitForIdle()
            assertEquals(isDark, colors!!.isDark)
            // The theme must provide its onBackground colour as the content colour in both styles.
            assertEquals(colors!!.base.onBackground, contentColor)
        }
        onNodeWithText("100").performTextReplacement("120")
        // The field holds a percentage: 120 / 100 = 1.2.
        assertEquals(1.2f, applicationUiScale)
    }

    @Test
    fun untickedExportDefaultIsLeftOutOfCopies() = runComposeUiTest {
        newFitInNewContext("Rifter")
        val fit = runBlocking { IxlavikContext.fits.add(eveData.fitFromEft("[Rifter, Hauler]\n\nEMP S x100")!!) }
        var copied: String? = null
        // Keeps the last text set, so the copy can be read back without the system clipboard.
        val clipboard = object : ClipboardManager {
            override fun getText() = copied?.let(::AnnotatedString)
            override fun setText(annotatedString: AnnotatedString) { copied = annotatedString.text }
        }
        setContent { IxlavikTheme { FitExportOptionsView() } }
        // Clicking unticks the Cargo option, so the 100 EMP S in cargo are left out and only the
        // header line is copied.
        onNodeWithText("Cargo").performClick()
        FitCopier(clipboard, SnackbarHostState(), CoroutineScope(Job())).copy(fit)
        assertEquals("[Rifter, Hauler]", copied)
    }

    @Test
    fun newSkillSetTakesTheFocusAndMadeDefaultGivesTheFitItsLevels() = runComposeUiTest {
        val fit = newFitInNewContext("Rifter")
        fun cpuOutput() = runBlocking { IxlavikContext.fits.engineFitOf(fit).fitting.cpu.total }
        setContent { IxlavikTheme { SkillSetsView() } }
        assertEquals(162.5, cpuOutput(), 1e-9)

        onNodeWithText("New").performClick()
        // The name field must already hold the focus. The typed text must replace the default
        // name, since the check below wants "Gunner" alone.
        onNode(hasText("New Skill Set") and hasSetTextAction()).assertIsFocused().performTextInput("Gunner")
        // The pane's only toggleable node. Clicking it makes the new set the default, which is
        // what moves the fit's CPU figure.
        onNode(isToggleable()).performClick()
        waitForIdle()
        assertEquals(130.0, cpuOutput(), 1e-9)
        val skillSets = IxlavikContext.skillSets
        assertEquals("Gunner", skillSets.defaultSkillSetHandle.name)
        val cpuManagement = eveData.skillTypes.first { it.name == "CPU Management" }
        runBlocking { skillSets.setLevels(skillSets.defaultSkillSetHandle, mapOf(cpuManagement.itemId to 2)) }
        // Against the 130 reached with the new set: CPU Management at 2 gives 143 = 130 × 1.1, and
        // the starting 162.5 = 130 × 1.25.
        assertEquals(143.0, cpuOutput(), 1e-9)
    }

    @Test
    fun activeTournamentTitlesTheMainWindowAndShowsItsCompositions() = runComposeUiTest {
        newFitInNewContext("Rifter")
        lateinit var windowManager: IxlavikWindowManager
        setContent {
            val windowState = remember { WindowState() }
            val scope = rememberCoroutineScope()
            windowManager = remember { IxlavikWindowManager(windowState, scope) }
            CompositionLocalProvider(LocalIxlavikWindowManager provides windowManager) {
                IxlavikTheme {
                    MainWindow(remember { AppState() }, windowState, onCloseRequest = {})
                    TournamentsView()
                }
            }
        }
        onNodeWithText("None").performClick()
        onNodeWithText("Anger Games 6").performClick()
        // Polls AWT's open windows for a Frame titled after the tournament, so MainWindow must
        // have opened a real window. The wait is 10 s here against 5 s elsewhere.
        waitUntil(timeoutMillis = 10_000) { Window.getWindows().any { it is Frame && it.title == "Ixlavik - Anger Games 6" } }
        onNodeWithText("Show Compositions").performClick()
        // assertIs fails unless the tournament window is open, and returns it cast so that its
        // descriptor's id can be read.
        assertEquals("anger-games-6", assertIs<TournamentWindowState.Open>(windowManager.tournamentWindowState).tournamentDescriptor.id)
    }

    @Test
    fun activeTournamentDropsIllegalShipsFromNewFitSuggestions() = runComposeUiTest {
        newFitInNewContext("Rifter")
        IxlavikContext.settings.activeTournamentId = "anger-games-6"
        setContent { IxlavikTheme { NewFitDialog(onDismiss = {}, createNewFit = { _, _ -> }) } }
        onNodeWithText("Ship").performTextInput("Kes")
        waitForIdle()
        onNodeWithText("Kestrel").assertDoesNotExist()
        onNode(hasText("Kes") and hasSetTextAction()).performTextReplacement("Mer")
        // Merlin still appears, so the missing Kestrel comes from the tournament's rules and not
        // from an empty suggestion list.
        waitUntil(timeoutMillis = 5_000) { onAllNodesWithText("Merlin").fetchSemanticsNodes().isNotEmpty() }
    }
}
