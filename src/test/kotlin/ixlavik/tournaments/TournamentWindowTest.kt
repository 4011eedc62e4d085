/*
 * Drives TournamentWindowContent through a whole composition lifecycle: create one by name, add a
 * ship through the autosuggest field, check the cost line, reopen the tournament file to confirm
 * it was saved, then delete it through the confirmation dialog. IxlavikContext gets test settings,
 * the data and an EveAutoSuggest before composing, and the content is wrapped in the theme, a
 * KeyShortcutsManager and a TooltipHost.
 */
package ixlavik.tournaments

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.runComposeUiTest
import compose.utils.KeyShortcutsManager
import compose.utils.LocalKeyShortcutsManager
import compose.utils.TooltipHost
import eve.data.EveData
import ixlavik.IxlavikContext
import ixlavik.IxlavikSettings
import ixlavik.ui.EveAutoSuggest
import ixlavik.ui.IxlavikTheme
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class TournamentWindowTest {

    @Test
    fun newCompositionTakesShipsWithTheirCostsAndIsSaved() = runComposeUiTest {
        val eveData = EveData.loadStandard()
        IxlavikContext.settings = IxlavikSettings.forTest()
        IxlavikContext.eveData = eveData
        IxlavikContext.autoSuggest = EveAutoSuggest(eveData)
        val descriptor = tournamentDescriptorById.getValue("anger-games-6")
        val file = File(Files.createTempDirectory("tournament").toFile(), "comps")
        val tournament = Tournament(descriptor, descriptor.rulesFactory(eveData), eveData, TournamentRepository.open(file))
        setContent {
            IxlavikTheme {
                CompositionLocalProvider(LocalKeyShortcutsManager provides KeyShortcutsManager()) {
                    TooltipHost { TournamentWindowContent(tournament) }
                }
            }
        }
        onNodeWithTag("new-comp-button").performClick()
        waitForIdle()
        // The new composition's name field holds focus, so typing and Enter go to the focused
        // node.
        onNode(isFocused()).performTextInput("Brawl")
        onNode(isFocused()).performKeyInput { pressKey(Key.Enter) }
        waitForIdle()
        // Osp typed into the first Add ship field offers Osprey; Enter on that suggestion adds it.
        onAllNodesWithText("Add ship")[0].performTextInput("Osp")
        waitForIdle()
        onNodeWithText("Osprey").performKeyInput { pressKey(Key.Enter) }
        waitForIdle()
        // 18 is the Osprey's cost and 150 the cap, the same figures the rules test expects.
        onNodeWithTag("composition-cost").assertTextEquals("Cost: 18/150")

        // A second Tournament over the file sees the composition, so the window's edits were
        // written with no explicit save.
        val reopened = Tournament(descriptor, descriptor.rulesFactory(eveData), eveData, TournamentRepository.open(file))
        assertEquals(listOf("Brawl"), reopened.compositions.map { it.name })
        assertEquals(listOf("Osprey"), reopened.compositions.single().ships.map { it?.shipType?.name })

        onAllNodesWithText("Brawl")[0].performClick()
        onAllNodesWithText("Brawl")[0].performKeyInput { pressKey(Key.Delete) }
        onNodeWithText("Delete Brawl?").assertExists()
        onNodeWithText("Delete").performClick()
        onNodeWithText("No compositions yet").assertExists()
        // The original tournament object loses the composition too.
        assertEquals(emptyList(), tournament.compositions)
    }

}
