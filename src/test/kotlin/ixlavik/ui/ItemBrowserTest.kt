/*
 * Loads the standard game data, shows the item browser over it, switches from the ships category
 * to drones, and clicks the drone that comes first by name.
 */
package ixlavik.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import eve.data.EveData
import kotlin.test.Test
import kotlin.test.assertEquals

class ItemBrowserTest {
    @OptIn(ExperimentalTestApi::class)
    @Test
    fun chosenCategoryListsItsItemsAndTheSelectedOneIsDescribed() = runComposeUiTest {
        val eveData = EveData.loadStandard()
        val drone = eveData.droneTypes.minBy { it.name }
        setContent { ItemBrowser(eveData) }
        onNodeWithText("Ships").performClick()
        onNodeWithText("Drones").performClick()
        onNodeWithText(drone.name).performClick()
        // Exactly two nodes must contain the name: the list entry and, once the drone is selected,
        // its description.
        assertEquals(2, onAllNodesWithText(drone.name, substring = true).fetchSemanticsNodes().size)
    }
}
