/*
 * Lists the panes of the settings window, pairing each title with the composable that draws it.
 * About is the pane used by default.
 */
package ixlavik.ui.settings

import androidx.compose.runtime.Composable

enum class SettingsPane(val displayName: String, val content: @Composable () -> Unit) {
    About("About Ixlavik", { AboutView() }),
    Appearance("Appearance", { AppearanceView() }),
    FitExportOptions("Fit Export", { FitExportOptionsView() }),
    SkillSets("Skill Sets", { SkillSetsView() }),
    Tournaments("Tournaments", { TournamentsView() });

    companion object {
        val default = About
    }
}
