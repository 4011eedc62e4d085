/*
 * Starts the desktop app: it mirrors stdout and stderr into a log file, begins
 * `EveData.loadStandard()` and the skiko native library load on IO threads, and loads settings
 * synchronously before opening the Compose application. The `App` composable picks between a
 * loading splash, the main window content and a failure screen based on `AppState.status`.
 * `MainWindow` titles the window from the active tournament and runs `MainWindowEffect` while the
 * status is WarmingUp. `OffscreenApplicationUi` supplies the same composition locals with a fixed
 * window state and a fit opener that does nothing, so UI can be composed without a real main
 * window.
 */
package ixlavik

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowScope
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.application

import compose.utils.KeyShortcutsManager
import compose.utils.LocalKeyShortcutsManager
import compose.utils.LocalWindowState
import compose.utils.WindowState

import eve.data.EveData

import java.awt.Color as AwtColor
import java.io.PrintStream

import kotlin.system.exitProcess
import kotlin.time.DurationUnit
import kotlin.time.measureTimedValue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.jetbrains.skiko.Library

import ixlavik.AppState.Status
import ixlavik.tournaments.tournamentDescriptorById
import ixlavik.ui.AboutDialog
import ixlavik.ui.FitOpener
import ixlavik.ui.LocalFitOpener
import ixlavik.ui.LocalSnackbarHost
import ixlavik.ui.MainWindowContent
import ixlavik.ui.RaisedButtonWithText
import ixlavik.ui.IxlavikTheme
import ixlavik.utils.TeeOutputStream

/**
 * Fills the whole area with the theme background and centers the content; both the loading and the
 * failure screens use it.
 */
@Composable
private fun SplashScreenLayout(content: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().background(IxlavikTheme.colors.base.background),
        contentAlignment = Alignment.Center,
    ) { content() }
}

@Composable
private fun AppLoading(message: String) {
    SplashScreenLayout {
        Text(message, style = IxlavikTheme.textStyles.hugeTitle)
    }
}

@Composable
private fun AppLoadingFailed(message: String) {
    SplashScreenLayout {
        Column(
            verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.xxxlarge),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                message,
                textAlign = TextAlign.Center,
                style = IxlavikTheme.textStyles.hugeTitle,
            )
            // Exits the process with nonzero status 1, because the app has no usable main content
            // in this state.
            IxlavikTheme.RaisedButtonWithText(
                text = "Close",
                onClick = { exitProcess(1) },
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
        }
    }
}

@Composable
private fun App(state: AppState) {
    // Any status other than these four renders nothing.
    when (val status = state.status) {
        is Status.Initializing -> AppLoading(status.message)
        is Status.WarmingUp -> AppLoading("Warming up")
        is Status.Initialized -> MainWindowContent()
        is Status.Failed -> AppLoadingFailed(status.message)
        else -> Unit
    }
}

fun main() {
    createUserDirs()
    // Runs before any `println` below, so the timing messages reach `log.txt` as well as the
    // console.
    configureStdStreams()
    // Started before settings load so it overlaps with them; the `Deferred` is handed unawaited to
    // `MainContent`.
    val eveDataDeferred = GlobalScope.async(Dispatchers.IO) {
        EveData.loadStandard()
    }
    val skikoLoading = GlobalScope.launch(Dispatchers.IO) {
        measureTimedValue {
            Library.load()
        }.let { timedValue -> println("Loading skiko took ${timedValue.duration.toString(DurationUnit.MILLISECONDS, 0)}") }
    }
    // Settings are loaded synchronously because composition reads IxlavikContext.settings
    // directly, e.g. the main window's saved bounds and the active tournament id.
    IxlavikContext.settings = measureTimedValue {
        IxlavikSettings.load()
    }.let { timedValue -> println("Loading settings took ${timedValue.duration.toString(DurationUnit.MILLISECONDS, 0)}"); timedValue.value }
    // Blocks the main thread until skiko has loaded, so `application` never starts before the
    // native library is ready.
    runBlocking { skikoLoading.join() }
    application {
        CrashLogWriter.logExceptions {
            MainContent(this, eveDataDeferred)
        }
    }
}

/**
 * Both replaced streams write to the original console stream and to one shared log stream.
 * `outputStream()` without append truncates `log.txt`, so each run starts a fresh log.
 */
private fun configureStdStreams() {
    val logFile = LOGS_DIR.resolve("log.txt")
    val logFileStream = logFile.outputStream().let(::PrintStream)
    val out = System.out
    System.setOut(TeeOutputStream(out, logFileStream).let(::PrintStream))
    val err = System.err
    System.setErr(TeeOutputStream(err, logFileStream).let(::PrintStream))
}

@Composable
internal fun ApplicationScope.IxlavikWindows(appState: AppState) {
    // Preserve the main window position & size:
    val mainWindowState = rememberWindowStateAndUpdateSettings(
        windowSettings = IxlavikContext.settings.mainWindow,
        defaultPosition = { WindowPosition.PlatformDefault },
        defaultSize = { IxlavikTheme.sizes.mainWindowDefaultSize },
    )

    val coroutineScope = rememberCoroutineScope()
    // Remembered once, so the manager keeps the first `mainWindowState` and this composition's
    // coroutine scope for the window's lifetime.
    val windowManager = remember { IxlavikWindowManager(mainWindowState, coroutineScope) }
    CompositionLocalProvider(LocalIxlavikWindowManager provides windowManager) {
        IxlavikTheme {
            IxlavikWindowsContent(appState, mainWindowState, this@IxlavikWindows, windowManager)
        }
    }
}

@Composable
internal fun MainWindow(
    appState: AppState,
    windowState: WindowState,
    onCloseRequest: () -> Unit,
) {
    // Reflect active tournament in window's title:
    val activeTournamentId = IxlavikContext.settings.activeTournamentId
    // Keyed on the id, so the title is recomputed only when the active tournament changes. An id
    // with no entry in `tournamentDescriptorById`, or a null id, yields plain "Ixlavik".
    val windowTitle = remember(activeTournamentId) {
        activeTournamentId?.let { tournamentDescriptorById[it] }?.let { tournamentDesc -> "Ixlavik - ${tournamentDesc.name}" } ?: "Ixlavik"
    }

    IxlavikWindow(
        onCloseRequest = onCloseRequest,
        state = windowState,
        title = windowTitle,
    ) {
        App(appState)
        // The effect runs only while the status is WarmingUp. `LaunchedEffect(Unit)` starts once
        // on entering composition and is cancelled when the status changes and this branch leaves
        // composition.
        if (appState.status == Status.WarmingUp) {
            val density = LocalDensity.current
            val windowManager = LocalIxlavikWindowManager.current
            LaunchedEffect(Unit) {
                MainWindowEffect(density, appState, windowManager)
            }
        }

        // `AboutDialog` is always composed here, inside the main window, whatever the status.
        AboutDialog(window)
    }
}

// Paints the AWT window background with the theme's background color
@Composable
fun WindowScope.windowBackgroundFlashingOnCloseFixHack() {
    val backgroundColor = IxlavikTheme.colors.base.background
    // Keyed on both the window and the color, so a theme color change repaints the AWT background.
    LaunchedEffect(window, backgroundColor) {
        window.background = backgroundColor.toArgb().let(::AwtColor)
    }
}

@Composable
fun OffscreenApplicationUi(content: @Composable () -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    // Remembered without keys, so later changes to `windowInfo` or `density` do not rebuild it.
    // The window is pinned at (0, 0).
    val mainWindowState = remember {
        WindowState(
            windowInfo,
            WindowPosition(x = 0.dp, y = 0.dp),
            density,
        )
    }
    val windowManager = remember { IxlavikWindowManager(mainWindowState, coroutineScope) }
    IxlavikTheme {
        CompositionLocalProvider(
            LocalIxlavikWindowManager provides windowManager,
            LocalWindowState provides mainWindowState,
            LocalSnackbarHost provides remember { SnackbarHostState() },
            LocalFitOpener provides object : FitOpener {
                override val canOpenFitsInCurrentWindow: Boolean get() = true

                override fun openFitInCurrentWindow(newFitHandle: FitHandle) {
                    // No-op
                }

                override fun openFitInSecondaryWindow(newFitHandle: FitHandle) {
                    // No-op
                }
            },
            LocalKeyShortcutsManager provides remember { KeyShortcutsManager() },
        ) { OffscreenApplicationUiContent(content) }
    }
}
