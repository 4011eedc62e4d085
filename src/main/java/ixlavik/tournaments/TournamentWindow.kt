/*
 * Lays out a tournament's window: a fixed-width panel of compositions on the left, the shown
 * composition's editor filling the rest, and a snackbar host over the bottom. Which composition is
 * shown is state set by the panel through onShowComposition. The panel can also move focus into
 * the editor, since both get the same FocusRequester. The snackbar host state is provided through
 * LocalSnackbarHost, so content nested inside can post messages that this host draws.
 */
package ixlavik.tournaments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.LocalSnackbarHost
import ixlavik.ui.widgets.ProvideStandardDialogs

/**
 * The tournament's compositions on the left, and the one shown, in its editor, on the right.
 */
@Composable
fun TournamentWindowContent(tournament: Tournament) {
    // Keyed on the tournament, so switching tournaments shows no composition.
    var shownComposition: Composition? by remember(tournament) { mutableStateOf(null) }
    // Attached inside CompositionEditor, to its first empty slot or its list, when a composition
    // is shown.
    val editorFocusRequester = remember { FocusRequester() }
    val snackbarHostState = remember { SnackbarHostState() }
    CompositionLocalProvider(LocalSnackbarHost provides snackbarHostState) {
        ProvideStandardDialogs {
            Box(Modifier.fillMaxSize().background(IxlavikTheme.colors.base.background)) {
                Row {
                    Box(Modifier.width(CompositionsPanelWidth).fillMaxHeight().padding(top = IxlavikTheme.spacing.larger)) {
                        CompositionsPanel(
                            tournament,
                            onShowComposition = { shownComposition = it },
                            focusCompositionEditor = { editorFocusRequester.requestFocus() }
                        )
                    }
                    // A composition deleted from the tournament drops out here and the placeholder
                    // text shows instead, though the state still refers to it.
                    val shown = shownComposition?.takeIf { it in tournament.compositions }
                    if (shown != null)
                        CompositionEditor(shown, editorFocusRequester, Modifier.weight(1f))
                    else
                        Text("No composition shown", Modifier.weight(1f).padding(IxlavikTheme.spacing.xxlarge))
                }
                // Placed after the Row in the Box, so it draws over the panel and editor.
                SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}

// Wide enough for its two buttons side by side
private val CompositionsPanelWidth = 400.dp
