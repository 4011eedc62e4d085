/*
 * A dialog for creating a new fit, made of a ship field with auto-suggest and a name field. Both
 * fields write into local Compose state, and a derived flag enables Create only once a ship has
 * been resolved and the name is non-blank. The dialog confirms through the same onConfirm, whether
 * the Create button is used or Enter is pressed in the name field. When the dialog opens, focus
 * starts on the ship field. Choosing a suggested ship moves focus to the name field.
 */
package ixlavik.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.unit.dp

import compose.input.KeyShortcut
import compose.input.onKeyShortcut
import compose.widgets.AutoSuggestTextField
import compose.widgets.AutoSuggestTextFieldProvider

import eve.data.ShipType

import ixlavik.IxlavikContext
import ixlavik.ui.widgets.InnerDialog
import ixlavik.utils.filterResults

@Composable
fun NewFitDialog(onDismiss: () -> Unit, createNewFit: (name: String, ship: ShipType) -> Unit) {
    var ship by remember { mutableStateOf<ShipType?>(null) }
    var fitName by remember { mutableStateOf("") }
    // Recomputed whenever ship or fitName changes, so a name of only spaces such as "   " keeps
    // Create disabled.
    val canCreateNewFit by remember { derivedStateOf { ship != null && fitName.isNotBlank() } }

    fun onConfirm() {
        // The guard is repeated here because the Enter shortcut calls onConfirm directly, not
        // through the enabled button.
        if (!canCreateNewFit) return
        // ship is a delegated var and cannot be smart-cast, so it is read once through let.
        ship?.let {
            createNewFit(fitName, it)
        }
    }

    InnerDialog(
        title = "New Fit",
        confirmText = "Create",
        onDismiss = onDismiss,
        onConfirm = ::onConfirm,
        confirmEnabled = canCreateNewFit,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.small),
            modifier = Modifier.width(280.dp)
        ) {
            val shipTypeFocusRequester = remember { FocusRequester() }
            val fitNameFocusRequester = remember { FocusRequester() }
            ShipSelectionField(
                onShipSelected = { ship = it },
                onSuggestedShipSelected = { fitNameFocusRequester.requestFocus() },
                label = { Text("Ship") },
                modifier = Modifier.focusRequester(shipTypeFocusRequester).fillMaxWidth()
            )

            IxlavikTheme.OutlinedTextField(
                value = fitName,
                onValueChange = { fitName = it },
                label = { Text("Name") },
                singleLine = true,
                modifier = Modifier
                    .onKeyShortcut(KeyShortcut.anyEnter(), onPreview = true) {
                        onConfirm()
                        // Dismissed only when a fit was created, as the disabled Create button does.
                        if (canCreateNewFit) onDismiss()
                    }
                    .focusRequester(fitNameFocusRequester)
                    .fillMaxWidth()
            )

            // Focus the ship field when the dialog opens
            LaunchedEffect(Unit) {
                // Runs once after the first composition, when the requester is already attached to
                // the ship field.
                shipTypeFocusRequester.requestFocus()
            }
        }
    }
}

@Composable
private fun ShipSelectionField(
    onShipSelected: (ShipType?) -> Unit,
    onSuggestedShipSelected: () -> Unit,
    label: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val shipByName = IxlavikContext.eveData.shipTypeByName
    val tournamentRules = IxlavikContext.tournaments.activeRules
    // Keyed on the active rules, so the list is rebuilt only when those rules change, and the full
    // list is used when no rules are active.
    val suggestions = remember(tournamentRules) {
        IxlavikContext.autoSuggest.shipTypes.let {
            if (tournamentRules == null) it else it.filterResults(tournamentRules::isShipLegal)
        }
    }
    AutoSuggestTextField(
        suggestions,
        ShipType::name,
        onTextChanged = { onShipSelected(shipByName[it]) },
        onResultChosen = { _, _ -> onSuggestedShipSelected() },
        acceptKeys = KeyShortcut.anyEnter() + KeyShortcut(Key.Tab),
        modifier = modifier,
        suggestedItemContent = { ship, _ -> Text(ship.name) },
        content = object : AutoSuggestTextFieldProvider {
            @Composable
            override fun TextField(
                value: String,
                onValueChange: (String) -> Unit,
                modifier: Modifier
            ) {
                IxlavikTheme.OutlinedTextField(
                    value = value,
                    onValueChange = onValueChange,
                    label = label,
                    singleLine = true,
                    modifier = modifier
                )
            }
        },
    )
}
