/*
 * Tracks which fit the main window shows, which fits have their own secondary windows, and whether
 * the settings and tournament windows are open. It keeps each choice in Compose state and mirrors
 * it into the persisted settings. onAppReady reopens what the settings record, and each shown fit
 * gets a coroutine that watches its deletion flag and clears or closes its window. A fit is kept
 * in at most one place: showing it in the main window closes its secondary window, and opening a
 * secondary window takes it out of the main window. The composables below wrap Compose windows and
 * dialogs with scaled density, tooltips and close keys, and keep window bounds saved in settings.
 */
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
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ixlavik.tournaments.TournamentDescriptor
import ixlavik.tournaments.TournamentWindowState
import ixlavik.ui.settings.SettingsPane
import ixlavik.ui.settings.SettingsWindowState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.DialogState
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.DialogWindowScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberDialogState
import androidx.compose.ui.window.rememberWindowState
import compose.input.KeyShortcut
import compose.utils.KeyShortcutsManager
import compose.utils.LocalKeyShortcutsManager
import compose.utils.LocalWindow
import compose.utils.LocalWindowState
import compose.utils.ProvideLocalWindow
import compose.utils.TooltipHost
import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import org.jetbrains.skiko.OS
import org.jetbrains.skiko.hostOs
import ixlavik.ui.applicationUiScale
import ixlavik.ui.bitmapResourcePainter

@Stable
class IxlavikWindowManager(
    val mainWindowState: WindowState,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Read through on every access rather than captured, so it reflects whatever
     * IxlavikContext.settings holds at that moment.
     */
    private val settings: IxlavikSettings
        get() = IxlavikContext.settings

    /**
     * Watches the main window's fit for deletion; cancelled before each reassignment so an old
     * fit's deletion cannot clear a newer one.
     */
    private var mainWindowFitDeletionListenerJob: Job? = null
    /**
     * Starts at null rather than the saved handle, since onAppReady later passes the saved handle
     * to showFitInMainWindow; every write also goes to settings.mainWindow.fitHandle, so the saved
     * value follows the shown fit.
     */
    private var _fitHandleInMainWindow: FitHandle? by mutableStateOfSetting(settings.mainWindow::fitHandle, null)
    /**
     * Hides a deleted handle at once, even before the deletion listener has reset the backing
     * state to null.
     */
    val fitHandleInMainWindow: FitHandle? get() = _fitHandleInMainWindow?.takeIf { !it.isDeleted }

    /**
     * Observable, so composition reacts to windows opening and closing; the open and close methods
     * keep it in step with secondaryWindowInfoByFitHandle.
     */
    private val _openSecondaryFitWindowSettings = mutableStateListOf<IxlavikSettings.FitWindowSettings>()
    val openSecondaryFitWindowSettings: Collection<IxlavikSettings.FitWindowSettings> get() = _openSecondaryFitWindowSettings
    /**
     * Not observed by Compose; keyed by fit handle, so a fit has at most one secondary window.
     */
    private val secondaryWindowInfoByFitHandle: MutableMap<FitHandle, SecondaryFitWindowInfo> = mutableMapOf()

    private var _settingsWindowState: SettingsWindowState by mutableStateOf(SettingsWindowState.Closed)
    val settingsWindowState: SettingsWindowState get() = _settingsWindowState

    private var _tournamentWindowState: TournamentWindowState by mutableStateOf(TournamentWindowState.Closed)
    val tournamentWindowState: TournamentWindowState get() = _tournamentWindowState

    /**
     * Expects the settings to be loaded; restores the main window's fit, each secondary window
     * whose settings still name a fit, and the tournament window if a descriptor was saved.
     */
    fun onAppReady() {
        showFitInMainWindow(settings.mainWindow.fitHandle)
        for (windowSettings in settings.secondaryFitWindows) {
            // Entries without a handle are skipped because the private opener calls
            // requireFitHandle.
            if (windowSettings.fitHandle != null) openFitInSecondaryWindow(windowSettings)
        }
        settings.tournamentWindow.tournamentDescriptor?.let(::showTournamentWindow)

        // Open the settings window from the system's preferences action, if supported
        val desktop = Desktop.getDesktop()
        if (desktop.isSupported(Desktop.Action.APP_PREFERENCES)) {
            desktop.setPreferencesHandler { showSettingsWindow() }
        }
    }

    /**
     * Null clears the main window. If the fit already has a secondary window, that window is
     * closed first, so the fit moves instead of showing twice.
     */
    fun showFitInMainWindow(fitHandle: FitHandle?) {
        if (fitHandle != null && fitHandle in secondaryWindowInfoByFitHandle) {
            closeSecondaryFitWindow(fitHandle)
        }

        // Cancelled before assigning, so the previous listener cannot fire
        // showFitInMainWindow(null) for a fit no longer shown here.
        mainWindowFitDeletionListenerJob?.cancel()
        _fitHandleInMainWindow = fitHandle

        if (fitHandle != null) {
            // On deletion this calls back with null, which cancels this same job and clears the
            // state and the saved handle.
            mainWindowFitDeletionListenerJob = fitDeletionListenerJob(fitHandle) {
                showFitInMainWindow(null)
            }
        }
    }

    /**
     * Runs in the manager's scope until cancelled; snapshotFlow emits only when isDeleted changes
     * value, so onDeleted runs once per switch to true.
     */
    private fun fitDeletionListenerJob(fitHandle: FitHandle, onDeleted: () -> Unit): Job =
        coroutineScope.launch {
            snapshotFlow { fitHandle.isDeleted }
                .collect { isDeleted ->
                    // Notify once the fit has been deleted
                    if (isDeleted) onDeleted.invoke()
                }
        }

    /**
     * First opening records the settings in both the observable list and the map, along with a
     * listener that closes the window when the fit is deleted; a repeat opening only raises the
     * existing window.
     */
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
            // window stays null until registerSecondaryFitWindow runs, so a window not yet created
            // is not raised.
            currentInfo.window?.toFront()
        }

        // Compares the filtered handle, so a deleted fit in the main window never matches; a match
        // clears the main window so the fit is not shown twice.
        if (fitHandleInMainWindow == fitHandle) _fitHandleInMainWindow = null
    }

    /**
     * Gets a settings entry for the fit from settings.secondaryFitWindows.onWindowAdded, then
     * opens or raises its window.
     */
    fun openFitInSecondaryWindow(fitHandle: FitHandle) {
        val windowSettings = settings.secondaryFitWindows.onWindowAdded(fitHandle)
        openFitInSecondaryWindow(windowSettings)
    }

    /**
     * Precondition: a secondary window is open for the fit, otherwise requireNotNull throws
     * IllegalArgumentException. Teardown stops the deletion listener, tells the settings, then
     * removes the entry from the observable list.
     */
    fun closeSecondaryFitWindow(fitHandle: FitHandle) {
        val info = requireNotNull(secondaryWindowInfoByFitHandle.remove(fitHandle)) {
            "No window associated with fit $fitHandle"
        }
        info.deletionListener.cancel()
        settings.secondaryFitWindows.onWindowRemoved(info.windowSettings)
        _openSecondaryFitWindowSettings.remove(info.windowSettings)
    }

    /**
     * Stores the real window so later openings of the same fit can raise it; throws if no window
     * was opened for the fit.
     */
    fun registerSecondaryFitWindow(fitHandle: FitHandle, window: ComposeWindow) {
        requireNotNull(secondaryWindowInfoByFitHandle[fitHandle]) {
            "No window associated with fit $fitHandle"
        }.window = window
    }

    /**
     * A closed window opens on the given pane; an open one keeps its state object, switches pane
     * and is raised.
     */
    fun showSettingsWindow(pane: SettingsPane = SettingsPane.default) {
        when (val currentState = _settingsWindowState) {
            is SettingsWindowState.Closed -> _settingsWindowState = SettingsWindowState.Open(pane)
            is SettingsWindowState.Open -> {
                currentState.pane = pane
                currentState.window?.toFront()
            }
        }
    }

    fun closeSettingsWindow() {
        _settingsWindowState = SettingsWindowState.Closed
    }

    /**
     * The same descriptor already open only raises the window; a different one replaces the state.
     */
    fun showTournamentWindow(tournamentDescriptor: TournamentDescriptor) {
        val currentState = _tournamentWindowState
        if (currentState is TournamentWindowState.Open && currentState.tournamentDescriptor == tournamentDescriptor) {
            currentState.window?.toFront()
            return
        }

        // Saved before the state is built, so the new state receives settings already naming this
        // descriptor and onAppReady can reopen it later.
        settings.tournamentWindow.tournamentDescriptor = tournamentDescriptor
        _tournamentWindowState = TournamentWindowState.Open(tournamentDescriptor, settings.tournamentWindow)
    }

    fun closeTournamentWindow() {
        // Clearing the saved descriptor keeps onAppReady from reopening the window on the next
        // launch.
        settings.tournamentWindow.tournamentDescriptor = null
        _tournamentWindowState = TournamentWindowState.Closed
    }
}

/**
 * Static local with no default: reading it without a provider throws "No WindowManager provided".
 */
val LocalIxlavikWindowManager = staticCompositionLocalOf<IxlavikWindowManager> { error("No WindowManager provided") }

/**
 * Each of position and size comes from the saved settings, or from its default lambda only when
 * that value is missing; moves and resizes are then saved back.
 */
@Composable
fun rememberWindowStateAndUpdateSettings(
    windowSettings: IxlavikSettings.WindowSettings,
    defaultPosition: () -> WindowPosition,
    defaultSize: () -> DpSize,
): WindowState {
    // Keyed on windowSettings, so a different settings object gets a fresh state built from its
    // own saved bounds.
    val windowState = remember(windowSettings) {
        WindowState(
            position = windowSettings.position ?: defaultPosition(),
            size = windowSettings.size ?: defaultSize(),
        )
    }

    LaunchedEffect(windowSettings, windowState) {
        snapshotFlow {
            windowState.position to windowState.size
        }.collect { (position, size) ->
            if (windowState.placement == WindowPlacement.Floating) {
                windowSettings.setBounds(windowState)
            }
        }
    }

    return windowState
}

@Composable
private fun defaultWindowIcon(): Painter? {
    if (hostOs == OS.MacOS) {
        // No window icon is set on macOS
        return null
    }

    return bitmapResourcePainter("icons/window_icon.png")
}

/**
 * Multiplies the incoming density by applicationUiScale; with density 2.0 and a scale of 0.8,
 * content gets 1.6, so every dp size draws 20% smaller.
 */
@Composable
fun AdjustDensityForSmallScreens(content: @Composable () -> Unit) {
    val standardDensity = LocalDensity.current.density
    CompositionLocalProvider(
        LocalDensity provides Density(standardDensity * applicationUiScale),
        content = content
    )
}

/**
 * Passes every window parameter through to Window unchanged and adds a per-window shortcut
 * manager, a close shortcut, scaled density and a tooltip host.
 */
@Composable
fun IxlavikWindow(
    onCloseRequest: () -> Unit,
    state: WindowState = rememberWindowState(),
    visible: Boolean = true,
    title: String = "Untitled",
    icon: Painter? = defaultWindowIcon(),
    undecorated: Boolean = false,
    transparent: Boolean = false,
    resizable: Boolean = true,
    enabled: Boolean = true,
    focusable: Boolean = true,
    alwaysOnTop: Boolean = false,
    onPreviewKeyEvent: (KeyEvent) -> Boolean = { false },
    onKeyEvent: (KeyEvent) -> Boolean = { false },
    content: @Composable FrameWindowScope.() -> Unit
) {
    // One manager per window, kept across recompositions and handed to content through
    // LocalKeyShortcutsManager.
    val shortcutsManager = remember { KeyShortcutsManager() }
    // Preview key events go first to the caller's handler, then to the shortcut manager, then to
    // the close shortcut; the first to return true consumes the event.
    Window(
        onCloseRequest,
        state,
        visible,
        title,
        icon,
        undecorated,
        transparent,
        resizable,
        enabled,
        focusable,
        alwaysOnTop,
        onPreviewKeyEvent = {
            if (onPreviewKeyEvent(it)) {
                true
            } else if (shortcutsManager.onKeyEvent(it)) {
                true
            } else if (KeyShortcut.closeUi.matches(it)) {
                // Only key-down closes, but key-up of the same shortcut is consumed too, so it
                // never reaches the content.
                if (it.type == KeyEventType.KeyDown) {
                    onCloseRequest()
                }
                true
            } else {
                false
            }
        },
        onKeyEvent = onKeyEvent,
        content = {
            val windowScope = this
            AdjustDensityForSmallScreens { TooltipHost {
                // The window, its state and the shortcut manager are provided inside the scaled
                // density and tooltip host, so content reads them with the adjusted density.
                CompositionLocalProvider(LocalKeyShortcutsManager provides shortcutsManager, LocalWindow provides window, LocalWindowState provides state) {
                    if (state.isMinimized.not()) {
                        windowScope.content()
                    } else {
                        windowScope.content()
                    }
                }
            } }
            windowBackgroundFlashingOnCloseFixHack()
        }
    )
}

/**
 * Dialog counterpart of IxlavikWindow without a shortcut manager; both the closeUi shortcut and
 * Escape close it.
 */
@Composable
fun IxlavikDialogWindow(
    onCloseRequest: () -> Unit,
    state: DialogState = rememberDialogState(),
    visible: Boolean = true,
    title: String = "Untitled",
    icon: Painter? = defaultWindowIcon(),
    undecorated: Boolean = false,
    transparent: Boolean = false,
    resizable: Boolean = true,
    enabled: Boolean = true,
    focusable: Boolean = true,
    onPreviewKeyEvent: (KeyEvent) -> Boolean = { false },
    onKeyEvent: (KeyEvent) -> Boolean = { false },
    content: @Composable DialogWindowScope.() -> Unit
) {
    // Rebuilt only when either callback changes, so DialogWindow gets a stable handler across
    // recompositions.
    val dialogOnPreviewKeyEvent = remember(onPreviewKeyEvent, onCloseRequest) {
        { event: KeyEvent ->
            if (onPreviewKeyEvent(event)) {
                true
            } else if (KeyShortcut.closeUi.matches(event) || KeyShortcut.esc.matches(event)) {
                if (event.type == KeyEventType.KeyDown) {
                    onCloseRequest()
                }
                true
            } else {
                false
            }
        }
    }
    DialogWindow(
        onCloseRequest,
        state,
        visible,
        title,
        icon,
        undecorated,
        transparent,
        resizable,
        enabled,
        focusable,
        onPreviewKeyEvent = dialogOnPreviewKeyEvent,
        onKeyEvent = onKeyEvent,
        content = {
            AdjustDensityForSmallScreens { TooltipHost {
                ProvideLocalWindow { content() }
            } }
            windowBackgroundFlashingOnCloseFixHack()
        }
    )
}

/**
 * What the window manager keeps of a secondary fit window: the job that closes it when its fit is
 * deleted, its settings, and, once shown, the window itself.
 */
class SecondaryFitWindowInfo(
    val deletionListener: Job,
    val windowSettings: IxlavikSettings.FitWindowSettings,
) {
    /**
     * Null until registerSecondaryFitWindow runs; the manager uses it only to bring the window to
     * the front.
     */
    var window: ComposeWindow? = null
}

/**
 * A Compose state that starts at [initialValue] (the setting is read only later, when it is ready)
 * and writes every new value to the [setting] as well.
 */
fun <T> mutableStateOfSetting(setting: KMutableProperty0<T>, initialValue: T): ReadWriteProperty<Any?, T> =
    object : ReadWriteProperty<Any?, T> {
        // Compose state, so readers recompose on change; reads never touch the setting.
        private var value by mutableStateOf(initialValue)

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
            // Every write, null included, goes to the state first and then to the setting.
            setting.set(value)
        }
    }
