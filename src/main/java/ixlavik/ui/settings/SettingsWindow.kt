/*
 * Builds the settings window and the panes it shows. SettingsWindow lists every SettingsPane on
 * the left and draws the content of state.pane on the right; clicking a name sets state.pane,
 * which redraws the right side. The appearance, export and tournament panes write straight to
 * IxlavikContext.settings. The skill set pane keeps a SkillSetSelectionModel in step with the
 * skill set store, whose changes run in coroutines. CharacterSkillsImport takes the user through
 * logging in, fetching a character's skills and turning them into a new custom skill set.
 */
package ixlavik.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import compose.widgets.DropdownField
import eve.esi.models.GetCharactersCharacterIdSkillsOk
import ixlavik.ColorThemeStyle
import ixlavik.IxlavikContext
import ixlavik.IxlavikWindow
import ixlavik.LocalIxlavikWindowManager
import ixlavik.SkillSetHandle
import ixlavik.esi.EveSso
import ixlavik.esi.EveSsoTokens
import ixlavik.tournaments.tournamentDescriptorById
import ixlavik.ui.AboutContent
import ixlavik.ui.FitExportOptionsEditor
import ixlavik.ui.Icons
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.RaisedButtonWithText
import ixlavik.ui.widgets.DiscreteRangeSpinnerModel
import ixlavik.ui.widgets.Spinner
import ixlavik.ui.widgets.SpinnerTextFieldProvider
import ixlavik.ui.widgets.SwitchWithText
import kotlinx.coroutines.launch

/**
 * The settings window: the list of panes on the left, the chosen pane on the right.
 */
@Composable
fun SettingsWindow(state: SettingsWindowState.Open) {
    val windowManager = LocalIxlavikWindowManager.current
    IxlavikWindow(
        onCloseRequest = windowManager::closeSettingsWindow,
        state = rememberWindowState(position = WindowPosition(Alignment.Center), size = IxlavikTheme.sizes.settingsWindowSize),
        title = "Settings",
    ) {
        // Stores the platform window in the state. Keyed on window, so it runs again only if the
        // window object changes.
        LaunchedEffect(window) { state.window = window }
        Row(Modifier.fillMaxSize().background(IxlavikTheme.colors.base.background)) {
            Column(Modifier.width(IxlavikTheme.sizes.settingsPaneListWidth).fillMaxHeight().padding(vertical = IxlavikTheme.spacing.small)) {
                for (pane in SettingsPane.entries) {
                    // A pane is selected when it equals state.pane, and that same test picks the
                    // highlight background.
                    Text(
                        pane.displayName,
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(selected = pane == state.pane, onClick = { state.pane = pane })
                            .background(if (pane == state.pane) IxlavikTheme.colors.selectedItemBackground() else Color.Transparent)
                            .padding(horizontal = IxlavikTheme.spacing.medium, vertical = IxlavikTheme.spacing.xsmall),
                    )
                }
            }
            // weight(1f) gives the chosen pane all the width the list leaves.
            Box(Modifier.weight(1f).fillMaxHeight().padding(IxlavikTheme.spacing.larger)) {
                state.pane.content()
            }
        }
    }
}

@Composable
fun AboutView() {
    AboutContent()
}

@Composable
fun AppearanceView() {
    val settings = IxlavikContext.settings
    Column(verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.medium)) {
        Text("Theme", style = IxlavikTheme.textStyles.mediumHeading)
        for (style in ColorThemeStyle.entries) {
            // The whole row is selectable, and the radio button's onClick is null, so clicks are
            // handled by the row. Choosing a theme writes the setting at once.
            Row(
                modifier = Modifier.selectable(selected = settings.colorThemeStyle == style, onClick = { settings.colorThemeStyle = style }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = settings.colorThemeStyle == style, onClick = null)
                Text(style.name, Modifier.padding(start = IxlavikTheme.spacing.xsmall))
            }
        }
        Text("UI Scale (%)", style = IxlavikTheme.textStyles.mediumHeading)
        // Remembered once, so the range (50..200) and the step (10) stay fixed for this pane.
        val model = remember {
            DiscreteRangeSpinnerModel(
                range = 50..200, step = 10, add = Int::plus, subtract = Int::minus,
                parseValue = String::toIntOrNull, displayValue = Int::toString,
            )
        }
        // The typed text is kept apart from the setting, and only whole numbers within range are
        // written. Typing "150" passes through "1" and "15", neither of which is in range, so the
        // scale changes only at "150".
        var text by remember { mutableStateOf(settings.uiScaleFactorPct.toString()) }
        Spinner(
            value = text,
            onValueChange = { value ->
                text = value
                value.toIntOrNull()?.takeIf { it in model.range }?.let { settings.uiScaleFactorPct = it }
            },
            textFieldProvider = SpinnerOutlinedTextField,
            model = model,
        )
    }
}

/**
 * Supplies the spinner's field: outlined, single-line and 140 dp wide, with the spin buttons as
 * its trailing icon.
 */
private object SpinnerOutlinedTextField : SpinnerTextFieldProvider {
    @Composable
    override fun textField(value: String, onValueChange: (String) -> Unit, spinButtons: @Composable () -> Unit) {
        OutlinedTextField(value, onValueChange, singleLine = true, trailingIcon = spinButtons, modifier = Modifier.width(140.dp))
    }
}

@Composable
fun FitExportOptionsView() {
    val settings = IxlavikContext.settings
    Column(verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.medium)) {
        Text("Copying a fit includes:", style = IxlavikTheme.textStyles.mediumHeading)
        // Each change replaces the stored export options with the whole edited value.
        FitExportOptionsEditor(
            exportOptionSettings = settings.regularFitExportOptions,
            onExportOptionsChanged = { settings.regularFitExportOptions = it },
        )
    }
}

@Composable
fun TournamentsView() {
    val settings = IxlavikContext.settings
    val windowManager = LocalIxlavikWindowManager.current
    // The leading null stands for no active tournament and is shown as "None".
    val descriptors = listOf(null) + tournamentDescriptorById.values
    Column(verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.medium)) {
        Text("Active tournament", style = IxlavikTheme.textStyles.mediumHeading)
        // An id with no descriptor resolves to null, so it shows as "None". Choosing "None" clears
        // the id.
        DropdownField(
            items = descriptors,
            selectedItem = settings.activeTournamentId?.let { tournamentDescriptorById[it] },
            onItemSelected = { _, descriptor -> settings.activeTournamentId = descriptor?.id },
            itemToString = { it?.name ?: "None" },
            modifier = Modifier.width(280.dp),
        )
        // Resolved again here, so the button follows the current choice and appears only for a
        // known tournament.
        val activeTournament = settings.activeTournamentId?.let { tournamentDescriptorById[it] }
        if (activeTournament != null) {
            IxlavikTheme.RaisedButtonWithText(
                text = "Show Compositions",
                onClick = { windowManager.showTournamentWindow(activeTournament) },
            )
        }
    }
}

@Composable
fun SkillSetsView() {
    val skillSets = IxlavikContext.skillSets
    val scope = rememberCoroutineScope()
    // Sorted on every composition. The same list feeds the item list, the Delete check and the
    // LaunchedEffect key.
    val customSkillSets = skillSets.userSkillSetHandles.sortedBy(SkillSetHandleNameGetter)
    // Created once with the built-in sets, an empty second list and the custom sets, and opens
    // with the default skill set selected.
    val selectionModel = remember {
        SkillSetSelectionModel(skillSets.builtInHandles, emptyList(), customSkillSets).also {
            it.select(skillSets.defaultSkillSetHandle)
        }
    }
    // Brings the model's list up to date; the selected skill set stays selected where a new name moved it
    fun updateCustomSkillSets(select: SkillSetHandle? = selectionModel.selected) {
        selectionModel.customSkillSets = skillSets.userSkillSetHandles.sortedBy(SkillSetHandleNameGetter)
        // With select null nothing is re-selected; the Delete button relies on this for the handle
        // it just removed.
        select?.let(selectionModel::select)
    }
    // Runs again whenever the sorted list differs from the previous composition's, such as after
    // an add, a delete or a rename.
    LaunchedEffect(customSkillSets) { updateCustomSkillSets() }
    // Shared between the editor's name field and the focus effect below.
    val nameFocusRequester = remember { androidx.compose.ui.focus.FocusRequester() }
    // Holds a just-added skill set until its name field has been given the focus.
    var newSkillSet by remember { mutableStateOf<SkillSetHandle?>(null) }

    Row(horizontalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.larger)) {
        Column(Modifier.width(IxlavikTheme.sizes.settingsPaneListWidth)) {
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                SkillSetListHeading("Built-in")
                skillSets.builtInHandles.forEach { SkillSetListItem(it, selectionModel) }
                SkillSetListHeading("Characters")
                SkillSetListHeading("Custom")
                customSkillSets.forEach { SkillSetListItem(it, selectionModel) }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.small)) {
                // add runs in a coroutine. Its result is both remembered for focusing and selected
                // through updateCustomSkillSets(it).
                IxlavikTheme.RaisedButtonWithText("New", onClick = {
                    scope.launch { newSkillSet = skillSets.add("New Skill Set", emptyMap()).also { updateCustomSkillSets(it) } }
                })
                val selected = selectionModel.selected
                // Enabled only when the selection is a custom skill set, so built-in sets cannot
                // be deleted. The handle is captured during composition.
                IxlavikTheme.RaisedButtonWithText("Delete", enabled = selected != null && selected in customSkillSets, onClick = {
                    selected?.let { scope.launch { skillSets.delete(it); updateCustomSkillSets(select = null) } }
                })
            }
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.medium)) {
            // key(it) gives each skill set its own editor, so switching sets starts a fresh name
            // field and scroll state.
            selectionModel.selected?.let { key(it) { SkillSetEditor(it, isCustom = it in customSkillSets, nameFocusRequester) } }
            // The new skill set's name takes the focus once its editor, the holder of the requester, is composed
            newSkillSet?.takeIf { it == selectionModel.selected && it in customSkillSets }?.let {
                // Clearing newSkillSet removes this block, so the focus is requested only once.
                LaunchedEffect(it) { RequestNameFocusAction(nameFocusRequester)(this); newSkillSet = null }
            }
            // An imported character becomes a new custom skill set, and that set is selected.
            CharacterSkillsImport(onCreateSkillSet = { name, levels ->
                scope.launch { updateCustomSkillSets(skillSets.add(name, levels)) }
            })
        }
    }
}

@Composable
private fun SkillSetListHeading(text: String) {
    Text(text, style = IxlavikTheme.textStyles.menuItemHeading(), modifier = Modifier.padding(top = IxlavikTheme.spacing.small))
}

@Composable
private fun SkillSetListItem(handle: SkillSetHandle, selectionModel: SkillSetSelectionModel) {
    // Compared by equality with the model's selection, the same way the Delete check and the
    // editor decide which set is current.
    val isSelected = selectionModel.selected == handle
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { selectionModel.select(handle) }
            .background(if (isSelected) IxlavikTheme.colors.selectedItemBackground() else Color.Transparent)
            .padding(horizontal = IxlavikTheme.spacing.small, vertical = IxlavikTheme.spacing.xxsmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(handle.name, Modifier.weight(1f))
        // Marks the skill set that is currently the default.
        if (handle == IxlavikContext.skillSets.defaultSkillSetHandle) {
            Icons.DefaultSkillSet()
        }
    }
}

@Composable
private fun ColumnScope.SkillSetEditor(handle: SkillSetHandle, isCustom: Boolean, nameFocusRequester: androidx.compose.ui.focus.FocusRequester) {
    val skillSets = IxlavikContext.skillSets
    val scope = rememberCoroutineScope()
    // Starts with the whole name selected so typing replaces it. Remembered per handle, so another
    // set gets a fresh value.
    var name by remember(handle) { mutableStateOf(TextFieldValue(handle.name, TextRange(0, handle.name.length))) }
    // Every edit updates the field, but only non-blank names are saved, each through its own
    // setName coroutine. The requester is attached only to custom sets, whose field is enabled.
    OutlinedTextField(
        value = name,
        onValueChange = {
            name = it
            if (it.text.isNotBlank()) scope.launch { skillSets.setName(handle, it.text) }
        },
        label = { Text("Name") },
        enabled = isCustom,
        singleLine = true,
        modifier = Modifier.width(280.dp).then(if (isCustom) Modifier.focusRequester(nameFocusRequester) else Modifier),
    )
    // Only turning the switch on acts. Turning it off does nothing, so the default changes only
    // when it is turned on for another set.
    SwitchWithText(
        text = "Default skill set",
        detailedText = "Used by the fits that have no skill set of their own",
        checked = handle == skillSets.defaultSkillSetHandle,
        onCheckChange = { if (it) scope.launch { skillSets.setDefault(handle) } },
        modifier = Modifier.width(360.dp),
    )
    // Every skill type, sorted by name on each composition.
    val skillTypes = IxlavikContext.eveData.skillTypes.sortedBy { it.name }
    Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
        for (skillType in skillTypes) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(skillType.name, Modifier.width(260.dp))
                val level = handle.levelOfSkill(skillType)
                if (isCustom) {
                    // Picking a level rebuilds the map for every skill type from the handle's
                    // current levels, overrides this skill, and stores only levels above 0. For
                    // example, setting a skill to 0 drops it from the stored map.
                    DropdownField(
                        items = (0..5).toList(),
                        selectedItem = level,
                        onItemSelected = { _, newLevel ->
                            val levels = skillTypes.associate { it.itemId to handle.levelOfSkill(it) } + (skillType.itemId to newLevel)
                            scope.launch { skillSets.setLevels(handle, levels.filterValues { it > 0 }) }
                        },
                        modifier = Modifier.width(64.dp),
                    )
                } else {
                    // Built-in sets show their levels as text only.
                    Text(level.toString())
                }
            }
        }
    }
}

/**
 * The login address to open, the code to paste from it, and the skills it brings.
 */
@Composable
private fun CharacterSkillsImport(onCreateSkillSet: (name: String, levelBySkillId: Map<Int, Int>) -> Unit) {
    val scope = rememberCoroutineScope()
    // Generated once, and used both for the login address and for exchanging the pasted code,
    // since the exchange must use the verifier the address was made with.
    val codeVerifier = remember { EveSso.newCodeVerifier() }
    val loginUrl = remember { EveSso.loginUrl(codeVerifier) }
    val authCode = remember { mutableStateOf("") }
    // Starts empty. A retrieval updates it as it goes, and creating a skill set resets it.
    val processMessage = remember { mutableStateOf(SkillObtainingProgress.message("")) }
    // Holds a successful retrieval until "Create Skill Set" uses it.
    val tokensAndSkillInfo = remember { mutableStateOf<Pair<EveSsoTokens, GetCharactersCharacterIdSkillsOk>?>(null) }
    // Read during composition and handed to the action launched on click.
    val successColor = IxlavikTheme.colors.successText
    Column(verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.small)) {
        Text("Import a character's skills", style = IxlavikTheme.textStyles.mediumHeading)
        Text("Log in at this address, then paste the code it gives:")
        // SelectionContainer lets the user select and copy the address.
        SelectionContainer { Text(loginUrl, style = IxlavikTheme.textStyles.caption) }
        Row(horizontalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.small), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(authCode.value, { authCode.value = it }, label = { Text("Login code") }, singleLine = true, modifier = Modifier.weight(1f))
            IxlavikTheme.RaisedButtonWithText(
                "Retrieve Skills",
                enabled = AuthCodeNotBlank(authCode)(),
                onClick = {
                    scope.launch(block = ObtainCharacterSkillsAction(codeVerifier, authCode, processMessage, tokensAndSkillInfo, successColor))
                },
            )
        }
        val progress = processMessage.value
        // Error messages use the theme's error color.
        Text(progress.message, color = if (progress.isError) IxlavikTheme.colors.base.error else Color.Unspecified)
        // The longer error detail, when present, goes in a caption below.
        progress.longErrorMessage?.let { Text(it, style = IxlavikTheme.textStyles.caption) }
        // The button appears only after a successful retrieval. It names the set after the
        // character and maps each skill id to its trained level, then clears the result and the
        // message so the button disappears.
        tokensAndSkillInfo.value?.let { (tokens, skillInfo) ->
            IxlavikTheme.RaisedButtonWithText("Create Skill Set", onClick = {
                onCreateSkillSet(tokens.characterName, skillInfo.skills.associate { it.skillId to it.trainedSkillLevel })
                tokensAndSkillInfo.value = null
                processMessage.value = SkillObtainingProgress.message("")
            })
        }
    }
}
