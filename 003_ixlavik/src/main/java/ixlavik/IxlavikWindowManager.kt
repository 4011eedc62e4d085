package ixlavik

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.window.WindowState
import java.awt.Desktop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ixlavik.tournaments.TournamentDescriptor
import ixlavik.tournaments.TournamentWindowState
import ixlavik.ui.settings.SettingsPane
import ixlavik.ui.settings.SettingsWindowState

@Stable
class IxlavikWindowManager(
    val mainWindowState: WindowState,
    private val coroutineScope: CoroutineScope,
) {
    private val settings: IxlavikSettings
        get() = IxlavikContext.settings

    private var mainWindowFitDeletionListenerJob: Job? = null
    /**
     * Backed by the main window's fit-handle setting, so assigning it also persists the choice;
     * the getter hides a fit that has since been deleted.
     */
    private var _fitHandleInMainWindow: FitHandle? by mutableStateOfSetting(settings.mainWindow::fitHandle, null)
    val fitHandleInMainWindow: FitHandle? get() = _fitHandleInMainWindow?.takeIf { !it.isDeleted }

    private val _openSecondaryFitWindowSettings = mutableStateListOf<IxlavikSettings.FitWindowSettings>()
    val openSecondaryFitWindowSettings: Collection<IxlavikSettings.FitWindowSettings> get() = _openSecondaryFitWindowSettings
    /**
     * Holds one entry per fit open in a secondary window, keyed by handle; a fit can appear here
     * at most once, which is why reopening only brings the existing window to front.
     */
    private val secondaryWindowInfoByFitHandle: MutableMap<FitHandle, SecondaryFitWindowInfo> = mutableMapOf()

    private var _settingsWindowState: SettingsWindowState by mutableStateOf(SettingsWindowState.Closed)
    val settingsWindowState: SettingsWindowState get() = _settingsWindowState

    private var _tournamentWindowState: TournamentWindowState by mutableStateOf(TournamentWindowState.Closed)
    val tournamentWindowState: TournamentWindowState get() = _tournamentWindowState

    fun onAppReady() {
        // The main window's fit is restored before secondary windows so a fit saved in both places
        // ends up in a secondary window, which clears it from the main one.
        showFitInMainWindow(settings.mainWindow.fitHandle)
        for (windowSettings in settings.secondaryFitWindows) {
            if (windowSettings.fitHandle != null) openFitInSecondaryWindow(windowSettings)
        }
        settings.tournamentWindow.tournamentDescriptor?.let(::showTournamentWindow)

        // Open the settings window from the system's preferences action, if supported
        val desktop = Desktop.getDesktop()
        if (desktop.isSupported(Desktop.Action.APP_PREFERENCES)) {
            desktop.setPreferencesHandler { showSettingsWindow() }
        }
    }

    fun showFitInMainWindow(fitHandle: FitHandle?) {
        // A fit may be shown in only one window, so any secondary window holding it is closed
        // first.
        if (fitHandle != null && fitHandle in secondaryWindowInfoByFitHandle) {
            closeSecondaryFitWindow(fitHandle)
        }

        // The listener for the previously shown fit must be stopped, or its deletion would later
        // clear whatever fit is shown now.
        mainWindowFitDeletionListenerJob?.cancel()
        _fitHandleInMainWindow = fitHandle

        if (fitHandle != null) {
            mainWindowFitDeletionListenerJob = fitDeletionListenerJob(fitHandle) {
                showFitInMainWindow(null)
            }
        }
    }

    private fun fitDeletionListenerJob(fitHandle: FitHandle, onDeleted: () -> Unit): Job =
        coroutineScope.launch {
            // snapshotFlow emits the current value first, so a handle that is already deleted
            // triggers onDeleted right away.
            snapshotFlow { fitHandle.isDeleted }
                .collect { isDeleted ->
                    // Notify once the fit has been deleted
                    if (isDeleted) onDeleted.invoke()
                }
        }

    private fun openFitInSecondaryWindow(windowSettings: IxlavikSettings.FitWindowSettings) {
        val fitHandle = windowSettings.requireFitHandle()
        val currentInfo = secondaryWindowInfoByFitHandle[fitHandle]
        if (currentInfo == null) {
            _openSecondaryFitWindowSettings.add(windowSettings)
            secondaryWindowInfoByFitHandle[fitHandle] = SecondaryFitWindowInfo(
                deletionListener = fitDeletionListenerJob(fitHandle) {
                    closeSecondaryFitWindow(fitHandle)
                },
                windowSettings = windowSettings,
            )
        }
        else {
            currentInfo.window?.toFront()
        }

        // Moving a fit into a secondary window takes it out of the main window, keeping each fit
        // in a single window.
        if (fitHandleInMainWindow == fitHandle) _fitHandleInMainWindow = null
    }

    fun openFitInSecondaryWindow(fitHandle: FitHandle) {
        // Registers a new window entry in settings before the window itself is tracked.
        val windowSettings = settings.secondaryFitWindows.onWindowAdded(fitHandle)
        openFitInSecondaryWindow(windowSettings)
    }

    fun closeSecondaryFitWindow(fitHandle: FitHandle) {
        // Throws if the fit has no secondary window; callers must only close windows that are
        // open.
        val info = requireNotNull(secondaryWindowInfoByFitHandle.remove(fitHandle)) {
            "No window associated with fit $fitHandle"
        }
        info.deletionListener.cancel()
        settings.secondaryFitWindows.onWindowRemoved(info.windowSettings)
        _openSecondaryFitWindowSettings.remove(info.windowSettings)
    }

    fun registerSecondaryFitWindow(fitHandle: FitHandle, window: ComposeWindow) {
        // The window must already be tracked through openFitInSecondaryWindow before its
        // ComposeWindow is attached, otherwise this throws.
        requireNotNull(secondaryWindowInfoByFitHandle[fitHandle]) {
            "No window associated with fit $fitHandle"
        }.window = window
    }

    fun showSettingsWindow(pane: SettingsPane = SettingsPane.default) {
        when (val currentState = _settingsWindowState) {
            is SettingsWindowState.Closed -> _settingsWindowState = SettingsWindowState.Open(pane)
            is SettingsWindowState.Open -> {
                // Reuses the open state and only switches the pane, rather than creating a second
                // settings window.
                currentState.pane = pane
                currentState.window?.toFront()
            }
        }
    }

    fun closeSettingsWindow() {
        _settingsWindowState = SettingsWindowState.Closed
    }

    fun showTournamentWindow(tournamentDescriptor: TournamentDescriptor) {
        val currentState = _tournamentWindowState
        // Asking for the tournament already shown only raises its window; a different descriptor
        // replaces the open state and is saved to settings.
        if (currentState is TournamentWindowState.Open && currentState.tournamentDescriptor == tournamentDescriptor) {
            currentState.window?.toFront()
            return
        }

        settings.tournamentWindow.tournamentDescriptor = tournamentDescriptor
        _tournamentWindowState = TournamentWindowState.Open(tournamentDescriptor, settings.tournamentWindow)
    }

    fun closeTournamentWindow() {
        settings.tournamentWindow.tournamentDescriptor = null
        _tournamentWindowState = TournamentWindowState.Closed
    }
}
