/*
 * Drives an auto-suggest text field through its keyboard flow: typing a query, moving down the
 * suggestion list and pressing Enter. The chosen item should be reported and its text should
 * replace the query. The field comes from a provider that wraps a basic text field with a test
 * tag, which is how the test finds it.
 */
package compose.widgets

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.assertTextEquals
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class AutoSuggestTextFieldTest {

    @Test
    fun downAndEnterChooseTheSecondSuggestion() = runComposeUiTest {
        val chosen = mutableListOf<String>()
        setContent {
            // The suggester returns the names that start with the query and returns null for an
            // empty query, so typing "R" offers Rifter, Rupture and Raven in that order.
            AutoSuggestTextField(
                autoSuggest = { query -> listOf("Rifter", "Rupture", "Raven").filter { it.startsWith(query) }.takeIf { query.isNotEmpty() } },
                itemToString = { it },
                onResultChosen = { item, _ -> chosen.add(item) },
                content = object : AutoSuggestTextFieldProvider {
                    @Composable
                    override fun TextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier) =
                        BasicTextField(value, onValueChange, modifier.testTag("field"))
                },
            )
        }
        onNodeWithTag("field").performTextInput("R")
        // Suggestions come from a suspend call, so the test waits for the UI to settle before
        // sending keys.
        waitForIdle()
        // One Down press is expected to reach the second suggestion, Rupture, so the list must
        // open with the first suggestion selected.
        onNodeWithTag("field").performKeyInput { pressKey(Key.DirectionDown); pressKey(Key.Enter) }
        assertEquals(listOf("Rupture"), chosen)
        // The chosen item's string, produced by itemToString, replaces the typed "R" in the field.
        onNodeWithTag("field").assertTextEquals("Rupture")
    }
}
