/*
 * Starts the program's UI and its shared context. MainContent keeps one AppState and composes the
 * windows from the first frame. Meanwhile a launched effect awaits the game data, builds
 * IxlavikContext from it on the IO dispatcher, and sets the status to WarmingUp, or to Failed when
 * anything throws. MainWindowEffect, when run, renders the main window's content once offscreen,
 * tells the window manager the app is ready, and sets the status to Initialized. Only from then on
 * does IxlavikWindowsContent add the fit, settings and tournament windows next to the main window.
 */
package ixlavik

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import compose.utils.TooltipHost
import eve.data.EveData
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ixlavik.AppState.Status
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import ixlavik.storage.FittingRepository
import ixlavik.tournaments.TournamentWindowContent
import ixlavik.tournaments.TournamentWindowState
import ixlavik.tournaments.TournamentsContext
import ixlavik.ui.EveAutoSuggest
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.MainWindowContent
import ixlavik.ui.SecondaryFitWindow
import ixlavik.ui.settings.SettingsWindow
import ixlavik.ui.settings.SettingsWindowState

/**
 * Waits for the game data, builds what the program shares from it, and shows the windows meanwhile.
 */
@Composable
fun MainContent(applicationScope: ApplicationScope, eveDataDeferred: Deferred<EveData>) {
    // remember keeps one AppState across recompositions, so the status the effect writes is the
    // one the windows read.
    val appState = remember { AppState() }
    // The Unit key starts the effect once, when MainContent enters composition; it is not
    // restarted on recomposition.
    LaunchedEffect(Unit) {
        try {
            val eveData = eveDataDeferred.await()
            // Creating the repository from its file and building the contexts happens on the IO
            // dispatcher, off the thread that draws the windows.
            withContext(Dispatchers.IO) {
                initializeContext(eveData)
            }
            // This is reached only after initializeContext has returned, so every IxlavikContext
            // field it sets is in place before the status leaves its starting value.
            appState.status = Status.WarmingUp
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from awaiting the data or from building the context ends here; a null
            // message falls back to the exception's own text.
            appState.status = Status.Failed(e.message ?: e.toString())
        }
    }
    // The windows are composed from the first frame, before the data is ready, and follow
    // appState.status as it changes.
    applicationScope.IxlavikWindows(appState)
}

/**
 * By default the fits are read from fits.dat in USER_FILES_DIR; a caller can pass another file
 * instead.
 */
internal suspend fun initializeContext(eveData: EveData, repositoryFile: File = File(USER_FILES_DIR, "fits.dat")) {
    // The engine and the repository are made before any IxlavikContext field is set, so if either
    // throws, none of the fields has been set yet.
    val fittingEngine = FittingEngine(eveData)
    val repository = FittingRepository.create(repositoryFile)
    IxlavikContext.eveData = eveData
    IxlavikContext.autoSuggest = EveAutoSuggest(eveData)
    // The active tournament id is passed as a lambda, so it is read from the settings whenever
    // TournamentsContext calls it, not fixed here.
    IxlavikContext.tournaments = TournamentsContext(eveData) { IxlavikContext.settings.activeTournamentId }
    IxlavikContext.skillSets = SkillSetsContext(repository, fittingEngine)
    // The skill sets and the fits share one repository and one fitting engine.
    IxlavikContext.fits = FitsContext(repository, fittingEngine, FitChangeListener)
}

/**
 * Keeps the other fits' stored remote effects in step with deletions.
 */
private object FitChangeListener : FitsContext.ChangeListener {
    override fun onFitNameChanged(fitHandle: FitHandle) = Unit

    override fun onFitAdded(fitHandle: FitHandle) = Unit

    /**
     * Each affected fit is saved in turn through IxlavikContext.fits.
     */
    override suspend fun onFitsDeleted(deletedFitHandles: Collection<FitHandle>, affectedFits: Collection<Fit>) =
        affectedFits.forEach { IxlavikContext.fits.save(it) }
}

/**
 * Renders the main window's content once offscreen, so that its first real showing is quick; then
 * restores the last session's windows.
 */
suspend fun MainWindowEffect(density: Density, appState: AppState, windowManager: IxlavikWindowManager) {
    try {
        // The 1200 by 800 size at the given density exists only for this warm-up render.
        val scene = ImageComposeScene(width = 1200, height = 800, density = density) {
            OffscreenApplicationUi { MainWindowContent() }
        }
        try {
            scene.render()
        } finally {
            scene.close()
        }
    } catch (e: Exception) {
        System.err.println("Warming up failed")
        e.printStackTrace()
    }
    // The window manager is told the app is ready before the status becomes Initialized, the point
    // at which the fit, settings and tournament windows start being composed.
    windowManager.onAppReady()
    appState.status = Status.Initialized
}

/**
 * What a window gives its content, for content drawn outside any window.
 */
@Composable
fun OffscreenApplicationUiContent(content: @Composable () -> Unit) {
    TooltipHost {
        // The box fills the available space with the theme's background colour, inside the tooltip
        // host.
        Box(Modifier.fillMaxSize().background(IxlavikTheme.colors.base.background)) {
            content()
        }
    }
}

/**
 * The program's windows: the main window, and once the program is ready, the fit windows, the
 * settings window and the tournament window.
 */
@Composable
fun IxlavikWindowsContent(
    appState: AppState,
    mainWindowState: WindowState,
    applicationScope: ApplicationScope,
    windowManager: IxlavikWindowManager,
) {
    // The main window is always composed, and closing it exits the whole application.
    MainWindow(appState, mainWindowState, onCloseRequest = applicationScope::exitApplication)
    // Until the status is Initialized, only the main window exists.
    if (appState.status != Status.Initialized) return

    for (windowSettings in windowManager.openSecondaryFitWindowSettings) {
        // Keying by the settings object lets each fit window keep its own composition when others
        // open or close around it.
        key(windowSettings) {
            SecondaryFitWindow(windowSettings)
        }
    }
    (windowManager.settingsWindowState as? SettingsWindowState.Open)?.let {
        SettingsWindow(it)
    }
    (windowManager.tournamentWindowState as? TournamentWindowState.Open)?.let {
        // Keying by the Open state gives a new state object a fresh window composition rather than
        // reusing the previous one.
        key(it) {
            TournamentWindow(it, windowManager)
        }
    }
}

@Composable
private fun TournamentWindow(state: TournamentWindowState.Open, windowManager: IxlavikWindowManager) {
    // The window starts at the platform's default position and at the default size of a secondary
    // fit window, as given by these lambdas.
    val windowState = rememberWindowStateAndUpdateSettings(
        windowSettings = state.windowSettings,
        defaultPosition = { WindowPosition.PlatformDefault },
        defaultSize = { IxlavikTheme.sizes.secondaryFitWindowDefaultSize },
    )
    IxlavikWindow(
        onCloseRequest = windowManager::closeTournamentWindow,
        state = windowState,
        title = state.tournamentDescriptor.name,
    ) {
        // The window is stored into the state once for each new window instance.
        LaunchedEffect(window) {
            state.window = window
        }
        TournamentWindowContent(IxlavikContext.tournaments.tournament(state.tournamentDescriptor))
    }
}
