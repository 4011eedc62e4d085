/*
 * Drives the fit editor through real input on fits kept in a fresh global context.
 * newFitInNewContext rebuilds IxlavikContext over an empty temporary fits file and adds a fit.
 * Each test then adds or edits a fit, composes FitEditor for it inside a TooltipHost, and waits
 * for its rows before acting. Modules are picked as a user would pick them: click an empty slot,
 * press Enter, type into the text field that appears, then choose with Down and Enter. Results are
 * read from the stored fit, from the engine's fit, or from the drawn text and its colour.
 */
package ixlavik.ui.fiteditor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.KeyInjectionScope
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.withKeysDown
import androidx.compose.ui.text.TextLayoutResult
import compose.input.KeyShortcut
import compose.input.KeyboardModifierRequirement
import compose.utils.TooltipHost
import eve.data.EveData
import ixlavik.FitHandle
import ixlavik.IxlavikContext
import ixlavik.IxlavikSettings
import ixlavik.initializeContext
import ixlavik.fitting.Fit
import ixlavik.formats.fitFromEft
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.fiteditor.effectcolumn.asDps
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking

/**
 * Loaded once, on first use, and shared by every test here and by newFitInNewContext when other
 * test classes call it.
 */
private val eveData by lazy { EveData.loadStandard() }

/**
 * Sets up the program's context over a new repository, and adds an empty fit of [shipName].
 */
internal fun newFitInNewContext(shipName: String): FitHandle = runBlocking {
    // Assigned on every call, so a settings object that an earlier test changed (the tournament
    // tests set activeTournamentId) is replaced before the context is built.
    IxlavikContext.settings = IxlavikSettings.forTest()
    // A new temporary directory on each call, so the fits file starts absent and no fit from
    // another test is loaded.
    initializeContext(eveData, File(createTempDirectory().toFile(), "fits.dat"))
    IxlavikContext.fits.addEmpty("Test", eveData.shipType(shipName))
}

@OptIn(ExperimentalTestApi::class)
private fun KeyInjectionScope.pressShortcut(shortcut: KeyShortcut) {
    // Holds down the left Ctrl, Meta and Shift keys only for modifiers the shortcut marks PRESSED.
    // Any other requirement leaves that key up, and Alt is never pressed. For a shortcut needing
    // only Ctrl this gives [CtrlLeft], held while the key is pressed.
    val modifiers = listOfNotNull(
        Key.CtrlLeft.takeIf { shortcut.keyModifier.ctrl == KeyboardModifierRequirement.PRESSED },
        Key.MetaLeft.takeIf { shortcut.keyModifier.meta == KeyboardModifierRequirement.PRESSED },
        Key.ShiftLeft.takeIf { shortcut.keyModifier.shift == KeyboardModifierRequirement.PRESSED },
    )
    withKeysDown(modifiers) { pressKey(shortcut.key) }
}

@OptIn(ExperimentalTestApi::class)
class FitEditorTest {

    @Test
    fun `a module chosen in an empty slot is fitted and stored, and undo and redo follow`() = runComposeUiTest {
        val handle = newFitInNewContext("Caracal")
        val launcher = "Rapid Light Missile Launcher II"
        // Reads the stored fit again on each call, so it sees later saves; empty slots map to
        // null.
        val storedHighSlots = { handle.requireStoredFit().highSlotRack.map { it?.itemId } }
        setContent {
            TooltipHost {
                FitEditor(handle)
            }
        }

        // Waits because the rows appear only once the editor has the fit. The first empty row is
        // then selected by a click, and Enter opens the text field that the next lines find by its
        // set-text action.
        waitUntil(timeoutMillis = 5000) { onAllNodesWithText("Empty High Slot").fetchSemanticsNodes().isNotEmpty() }
        onAllNodesWithText("Empty High Slot")[0].performMouseInput { click() }
        onAllNodesWithText("Empty High Slot")[0].performKeyInput { pressKey(Key.Enter) }
        onNode(hasSetTextAction()).performTextInput("Rapid Light Missile Launcher I")
        waitUntil(timeoutMillis = 5000) { onAllNodes(hasText(launcher)).fetchSemanticsNodes().isNotEmpty() }
        onNode(hasSetTextAction()).performKeyInput { pressKey(Key.DirectionDown); pressKey(Key.Enter) }
        waitForIdle()
        // The stored rack must be exactly one entry long and hold the launcher, so nothing else
        // was stored in the high slots.
        assertEquals(listOf(eveData.moduleTypeByName.getValue(launcher).itemId), storedHighSlots())

        // Fetched after fitting, so it is whichever row now reads Empty High Slot first; the undo
        // and redo keys are sent to that row.
        val row = onAllNodesWithText("Empty High Slot")[0]
        row.performKeyInput { pressShortcut(FitEditorKeyShortcuts.undo) }
        // Polled rather than asserted once: the undone state is awaited in storage.
        waitUntil(timeoutMillis = 5000) { storedHighSlots().filterNotNull().isEmpty() }
        row.performKeyInput { pressShortcut(FitEditorKeyShortcuts.redo.first()) }
        waitUntil(timeoutMillis = 5000) { storedHighSlots().filterNotNull().size == 1 }
    }

    @Test
    fun `a row of grouped weapons shows the firepower of all of them`() = runComposeUiTest {
        newFitInNewContext("Rifter")
        val gun = "150mm Light AutoCannon I, Barrage S"
        // fitFromEft gives null for text it can't read, and !! turns that into an immediate
        // failure. The two identical lines make two guns with the same charge.
        val handle = runBlocking { IxlavikContext.fits.add(eveData.fitFromEft("[Rifter, Guns]\n$gun\n$gun")!!) }
        setContent {
            TooltipHost {
                FitEditor(handle)
            }
        }

        waitUntil(timeoutMillis = 5000) { onAllNodesWithText("2x 150mm Light AutoCannon I").fetchSemanticsNodes().isNotEmpty() }
        // The expected text is the engine's DPS for the whole fit, formatted with the editor's own
        // asDps, so the text shown must cover both guns.
        onNodeWithText(runBlocking { IxlavikContext.fits.engineFitOf(handle) }.firepower.dps.asDps()).assertExists()
    }

    @Test
    fun `packing for battle adds the charges that cycles use up, and no scripts`() = runBlocking {
        newFitInNewContext("Rifter")
        val eft = "[Rifter, Scripted]\nSensor Booster I, Targeting Range Script\n150mm Light AutoCannon I, Barrage S"
        val fit = IxlavikContext.fits.engineFitOf(IxlavikContext.fits.add(eveData.fitFromEft(eft)!!))
        // The result must be exactly Barrage S: the script loaded in the sensor booster must not
        // be listed.
        assertEquals(listOf("Barrage S"), chargesForBattle(fit, 30.minutes).keys.map { it.name })
    }

    @Test
    fun `under the active tournament the editor shows a module past the rules' limits as illegal, and a fitted turret gets the rules' charge`() = runComposeUiTest {
        newFitInNewContext("Raven")
        // Set after the context is rebuilt, since newFitInNewContext replaces the settings object.
        IxlavikContext.settings.activeTournamentId = "anger-games-6"
        val handle = runBlocking { IxlavikContext.fits.add(eveData.fitFromEft("[Raven, Plates]\n1600mm Steel Plates I\n1600mm Steel Plates II")!!) }
        var errorColor = Color.Unspecified
        setContent {
            errorColor = IxlavikTheme.colors.base.error
            TooltipHost {
                FitEditor(handle)
            }
        }
        // Reads the colour the node's text is laid out with; single() fails unless the node
        // reports exactly one layout.
        fun textColor(text: String): Color {
            val layouts = mutableListOf<TextLayoutResult>()
            onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
            return layouts.single().layoutInput.style.color
        }

        waitUntil(timeoutMillis = 5000) { onAllNodesWithText("1600mm Steel Plates II").fetchSemanticsNodes().isNotEmpty() }
        assertNotEquals(errorColor, textColor("1600mm Steel Plates I"))
        // Under the tournament's rules only the II must be drawn in the theme's error colour.
        assertEquals(errorColor, textColor("1600mm Steel Plates II"))

        onAllNodesWithText("Empty High Slot")[0].performMouseInput { click() }
        onAllNodesWithText("Empty High Slot")[0].performKeyInput { pressKey(Key.Enter) }
        onNode(hasSetTextAction()).performTextInput("Light Neutron Blaster I")
        waitUntil(timeoutMillis = 5000) { onAllNodes(hasText("Light Neutron Blaster II")).fetchSemanticsNodes().isNotEmpty() }
        onNode(hasSetTextAction()).performKeyInput { pressKey(Key.DirectionDown); pressKey(Key.Enter) }
        // Waiting for this charge's name is the check that the fitted blaster got the charge the
        // rules give.
        waitUntil(timeoutMillis = 5000) { onAllNodesWithText("Antimatter Charge S").fetchSemanticsNodes().isNotEmpty() }
    }

}
