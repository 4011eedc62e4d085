/*
 * Holds the persisted application settings as a serializable data class, where each constructor
 * default fills in a value the stored data lacks. It also derives the default UI scale from the
 * primary screen, and that scale becomes the default uiScalePct, so 0.75 is stored as 75 and 1 as
 * 100.
 */
package ixlavik

import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.minutes
import ixlavik.formats.EftExportOptions

/**
 * SerialName keeps the stored keys fixed apart from the property names, and the battle duration
 * default is 600000 milliseconds.
 */
@Serializable
internal data class StoredSettings(
    val mainWindow: StoredFitWindowSettings = StoredFitWindowSettings(),

    @SerialName("secondaryWindows")
    val secondaryFitWindows: MutableList<StoredFitWindowSettings> = mutableListOf(),

    val tournamentWindow: StoredTournamentWindowSettings = StoredTournamentWindowSettings(),

    var defaultSkillSetId: Int = BuiltInSkillSets.default.skillSetId,
    var cargoPackingDialogBattleDuration: Int = 10.minutes.inWholeMilliseconds.toInt(),
    var activeTournamentId: String? = null,
    var colorThemeStyle: ColorThemeStyle = ColorThemeStyle.System,
    var uiScalePct: Int = (DefaultApplicationUiScale * 100).roundToInt(),

    @SerialName("fitExportOptionsDialog")
    var fitExportOptionsDialogValues: FitExportOptionSettings = FitExportOptionSettings(EftExportOptions.includeAll),

    @SerialName("fitExportOptions")
    var regularFitExportOptions: FitExportOptionSettings = FitExportOptionSettings(EftExportOptions.includeAll)

)

val DefaultApplicationUiScale = run {
    val gfxConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration
    val screenSize = gfxConfig.bounds

    /**
     * Insets such as a taskbar are subtracted so that only usable space is compared.
     */
    val screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gfxConfig)
    val usableScreenSize = Dimension(
        screenSize.width - screenInsets.left - screenInsets.right,
        screenSize.height - screenInsets.top - screenInsets.bottom
    )

    // if the minimum size of the app won't fit on the usable screen area, use a smaller scale, otherwise use default
    usableScreenSize.run {
        // Either dimension below its threshold picks 0.75; a 1920x1080 screen with a 40-pixel
        // bottom taskbar leaves 1920x1040 and keeps 1.
        if (1480f > width
            || 914.7095179233621 > height
        ) {
            0.75f
        } else {
            1f
        }
    }
}
