package ixlavik

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.minutes
import ixlavik.formats.EftExportOptions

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
