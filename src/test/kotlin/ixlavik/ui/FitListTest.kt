/*
 * Tests the main window's fit list and the fit store behind it. Each test instance uses one
 * fits.dat in a temporary directory, and every startContext call installs test settings and
 * initializes the context from that file again, so a second call rereads what was saved, as a
 * restart would. The UI test creates, selects, opens and searches a fit by keyboard and mouse; the
 * other renames, duplicates and deletes fits between restarts.
 */
package ixlavik.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.withKeyDown
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import eve.data.EveData
import ixlavik.IxlavikContext
import ixlavik.IxlavikSettings
import ixlavik.IxlavikWindowManager
import ixlavik.LocalIxlavikWindowManager
import ixlavik.OffscreenApplicationUi
import ixlavik.initializeContext
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking

class FitListTest {
    private val eveData = EveData.loadStandard()
    private val repositoryFile = File(createTempDirectory().toFile(), "fits.dat")

    private fun startContext() = runBlocking {
        IxlavikContext.settings = IxlavikSettings.forTest()
        initializeContext(eveData, repositoryFile)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun newFitIsCreatedSelectedAndFoundBySearch() = runComposeUiTest {
        startContext()
        // The window manager is only reachable during composition, so it is captured there for the
        // later check.
        lateinit var windowManager: IxlavikWindowManager
        setContent {
            OffscreenApplicationUi {
                windowManager = LocalIxlavikWindowManager.current
                MainWindowContent()
            }
        }
        onNodeWithText("No fits yet").assertExists()
        onNodeWithText("New Fit").performClick()
        onNodeWithText("Ship").performTextInput("Rifter")
        onNodeWithText("Name").performTextInput("Alpha")
        onNodeWithText("Create").performClick()
        onNodeWithTag("fit-item-fit-name").assertTextEquals("Alpha")
        onNodeWithTag("fit-item").performClick()
        // Delete asks for confirmation; Cancel keeps the fit.
        onNodeWithTag("fit-list").performKeyInput { pressKey(Key.Delete) }
        onNodeWithText("Delete Alpha?").assertExists()
        onNodeWithText("Cancel").performClick()
        // Ctrl+Enter opens the selected fit in a secondary window, which the window manager then
        // lists.
        onNodeWithTag("fit-list").performKeyInput { withKeyDown(Key.CtrlLeft) { pressKey(Key.Enter) } }
        assertEquals("Alpha", windowManager.openSecondaryFitWindowSettings.single().fitHandle?.name)
        // Search matches the ship name regardless of case, so rift finds the Rifter fit Alpha;
        // adding x leaves no match.
        onNodeWithTag("fit-search-field").performTextInput("rift")
        onNodeWithText("Alpha").assertExists()
        onNodeWithTag("fit-search-field").performTextInput("x")
        onNodeWithText("No matching fits").assertExists()
    }

    @Test
    fun fitsAreRenamedDuplicatedAndDeletedAcrossRestarts() {
        startContext()
        runBlocking {
            val fits = IxlavikContext.fits
            val alpha = fits.addEmpty("Alpha", eveData.shipType("Rifter"))
            fits.setName(alpha, "Renamed")
            fits.duplicate(alpha, "Renamed copy")
            val bravo = fits.addEmpty("Bravo", eveData.shipType("Merlin"))
            val alphaFit = fits.engineFitOf(alpha)
            val bravoFit = fits.engineFitOf(bravo)
            val charlieFit = fits.engineFitOf(fits.addEmpty("Charlie", eveData.shipType("Rifter")))
            // modifyAndSave writes the effects between fits to the store, so they survive the
            // restart.
            fits.modifyAndSave {
                alphaFit.addHostileEffect(bravoFit)
                charlieFit.addFriendlyEffect(bravoFit)
            }
        }
        // After a restart, with no fit loaded, Bravo is deleted, and with it Charlie, which had an effect from
        // Bravo; Alpha's stored fit no longer names Bravo
        startContext()
        // The last two handles, in list order, are Bravo and Charlie.
        runBlocking { IxlavikContext.fits.delete(IxlavikContext.fits.handles.takeLast(2)) }
        startContext()
        assertEquals(listOf("Renamed", "Renamed copy"), IxlavikContext.fits.handles.map { it.name })
        // Empty: the surviving stored fit refers to no other fit.
        assertEquals(emptyList<Int>(), IxlavikContext.fits.handles.first().requireStoredFit().dependencyFitIds())
    }
}
