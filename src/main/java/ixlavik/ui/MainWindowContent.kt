/*
 * Lays out the main window: the fit list panel beside the editor of the fit the window manager
 * shows there, with a snackbar host over their bottom edge. The root provides a fit opener and a
 * snackbar host state as composition locals for everything below. The main window's opener shows
 * fits in place, while a secondary fit window provides FitOpenerInNewWindowOnly.
 * FitListWithHandlers turns the panel's callbacks into calls on the fit store, launched on a
 * coroutine scope. It uses local state to show the new-fit dialog, the XML file picker and the
 * import dialog, and it registers the new-fit and paste key shortcuts.
 */
package ixlavik.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.window.WindowPosition
import compose.input.KeyShortcut
import compose.input.KeyboardModifierMatcher
import compose.utils.LocalKeyShortcutsManager
import compose.widgets.IconButton
import java.io.File
import java.io.FilenameFilter
import kotlinx.coroutines.launch
import ixlavik.FitHandle
import ixlavik.IxlavikContext
import ixlavik.IxlavikSettings
import ixlavik.IxlavikWindow
import ixlavik.IxlavikWindowManager
import ixlavik.LocalIxlavikWindowManager
import ixlavik.rememberWindowStateAndUpdateSettings
import ixlavik.ui.fiteditor.FitEditor
import ixlavik.ui.widgets.MenuButton
import ixlavik.ui.widgets.LocalStandardDialogs
import ixlavik.ui.widgets.MenuItem
import ixlavik.ui.widgets.ProvideStandardDialogs
import ixlavik.utils.NativeFilePickerDialog
import ixlavik.utils.ValueOrError

/**
 * The error default makes the first read fail loudly when no provider encloses the reader, instead
 * of quietly using some opener.
 */
val LocalFitOpener = staticCompositionLocalOf<FitOpener> { error("No FitOpener provided") }

/**
 * Same rule as for the fit opener: each window must provide its own host state before anything
 * reads it.
 */
val LocalSnackbarHost = staticCompositionLocalOf<SnackbarHostState> { error("No SnackbarHostState provided") }

val createNewFitKeyShortcut = KeyShortcut(Key.N, KeyboardModifierMatcher.command)

/**
 * Adds shift to the command matcher, so this shortcut differs from the one used to create a new
 * fit only in key and the extra shift.
 */
val pasteFitFromClipboardKeyShortcut = KeyShortcut(Key.V, KeyboardModifierMatcher.command.shift())

/**
 * The main window's content: the fit list on the left, the fit shown in the main window on the right.
 */
@Composable
fun MainWindowContent() {
    val windowManager = LocalIxlavikWindowManager.current
    // Remembered per window manager, so the opener stays the same object across recompositions.
    // Because the local is static, a new opener would recompose the whole content.
    val fitOpener = remember(windowManager) {
        object : FitOpener {
            /**
             * The main window can always replace the fit it shows.
             */
            override val canOpenFitsInCurrentWindow: Boolean get() = true

            override fun openFitInCurrentWindow(newFitHandle: FitHandle) =
                windowManager.showFitInMainWindow(newFitHandle)

            override fun openFitInSecondaryWindow(newFitHandle: FitHandle) =
                windowManager.openFitInSecondaryWindow(newFitHandle)
        }
    }
    // Remembered so queued and shown snackbars survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    CompositionLocalProvider(
        LocalFitOpener provides fitOpener,
        LocalSnackbarHost provides snackbarHostState,
    ) {
        ProvideStandardDialogs {
            // A Box, so the snackbar host can overlay the row at the bottom centre instead of
            // taking space in it.
            Box(Modifier.fillMaxSize().background(IxlavikTheme.colors.base.background)) {
                Row(Modifier.fillMaxSize().padding(top = IxlavikTheme.spacing.small)) {
                    FitListWithHandlers(windowManager)
                    // weight(1f) gives the editor all the width the fit list panel leaves.
                    FitArea(windowManager.fitHandleInMainWindow, Modifier.weight(1f).fillMaxHeight())
                }
                SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}

@Composable
private fun FitListWithHandlers(windowManager: IxlavikWindowManager) {
    val fits = IxlavikContext.fits
    val coroutineScope = rememberCoroutineScope()
    val fitOpener = LocalFitOpener.current
    val dialogs = LocalStandardDialogs.current
    val clipboardManager = LocalClipboardManager.current
    var showNewFitDialog by remember { mutableStateOf(false) }
    var showXmlFilePicker by remember { mutableStateOf(false) }
    var xmlFileToImport: File? by remember { mutableStateOf(null) }

    // Runs on the composition's scope, so leaving the composition cancels an import in progress. A
    // parsed fit opens through the opener, which in the main window shows it there, and a failure
    // shows its error in a dialog.
    fun pasteFitFromClipboard() {
        coroutineScope.launch {
            when (val result = importFitFromClipboard(clipboardManager)) {
                is ValueOrError.Success -> fitOpener.openFitInCurrentWindow(result.value)
                is ValueOrError.Failure -> dialogs.showErrorDialog(result.error)
            }
        }
    }

    val shortcutsManager = LocalKeyShortcutsManager.current
    // These calls run on every recomposition of this function. Each handler captures this
    // composition's state setter or paste function.
    shortcutsManager.register(createNewFitKeyShortcut) { showNewFitDialog = true }
    shortcutsManager.register(pasteFitFromClipboardKeyShortcut, ::pasteFitFromClipboard)

    FitListPanel(
        onRenameFit = { fitHandle, name -> coroutineScope.launch { fits.setName(fitHandle, name) } },
        onCreateNewFit = { showNewFitDialog = true },
        onImportFitFromClipboard = ::pasteFitFromClipboard,
        onImportFitsFromXmlFile = { showXmlFilePicker = true },
        onDeleteFits = { fitHandles ->
            val text = fitHandles.singleOrNull()?.let { "Delete ${it.name}?" } ?: "Delete ${fitHandles.size} fits?"
            dialogs.showConfirmDialog(text, confirmText = "Delete") {
                // Deletion runs only from the confirm action, on the coroutine scope.
                coroutineScope.launch { fits.delete(fitHandles) }
            }
        },
        displayedFitHandle = windowManager.fitHandleInMainWindow,
    )

    if (showNewFitDialog) {
        NewFitDialog(
            onDismiss = { showNewFitDialog = false },
            createNewFit = { name, shipType ->
                coroutineScope.launch {
                    // The handle that addEmpty returns is opened right away, so the new fit
                    // replaces the one shown in the main window.
                    fitOpener.openFitInCurrentWindow(fits.addEmpty(name, shipType))
                }
            },
        )
    }
    if (showXmlFilePicker) {
        // Lists only names ending in ".xml" in any case, such as "fits.XML". Selecting a file
        // closes the picker first, then records the file. If the picker passes null, no import
        // dialog follows.
        NativeFilePickerDialog(
            title = "Import Fits from XML File",
            filenameFilter = FilenameFilter { _, name -> name.endsWith(".xml", ignoreCase = true) },
            onCompletedSelecting = { file ->
                showXmlFilePicker = false
                xmlFileToImport = file
            },
        )
    }
    // The import dialog stays up while a file is pending, and dismissing it clears the file.
    xmlFileToImport?.let { file ->
        XmlFileImportDialog(file, onDismiss = { xmlFileToImport = null })
    }
}

/**
 * The editor of the fit, or a word that there is none.
 */
@Composable
private fun FitArea(fitHandle: FitHandle?, modifier: Modifier) {
    if (fitHandle == null) {
        Box(modifier, contentAlignment = Alignment.Center) {
            Text("No fit selected", style = IxlavikTheme.textStyles.mediumHeading)
        }
    } else {
        FitEditor(fitHandle, modifier)
    }
}

/**
 * A window showing a fit of its own.
 */
@Composable
fun SecondaryFitWindow(windowSettings: IxlavikSettings.FitWindowSettings) {
    val windowManager = LocalIxlavikWindowManager.current
    // Without a fit handle in its settings, no window is created.
    val fitHandle = windowSettings.fitHandle ?: return
    val windowState = rememberWindowStateAndUpdateSettings(
        windowSettings = windowSettings,
        defaultPosition = { WindowPosition.PlatformDefault },
        defaultSize = { IxlavikTheme.sizes.secondaryFitWindowDefaultSize },
    )
    IxlavikWindow(
        onCloseRequest = { windowManager.closeSecondaryFitWindow(fitHandle) },
        state = windowState,
        title = fitHandle.name,
    ) {
        // Keyed on the window, so registration runs once per window object, not on every
        // recomposition.
        LaunchedEffect(window) {
            windowManager.registerSecondaryFitWindow(fitHandle, window)
        }
        val snackbarHostState = remember { SnackbarHostState() }
        CompositionLocalProvider(
            LocalFitOpener provides remember(windowManager) { FitOpenerInNewWindowOnly(windowManager) },
            LocalSnackbarHost provides snackbarHostState,
        ) {
            ProvideStandardDialogs {
                Box(Modifier.fillMaxSize().background(IxlavikTheme.colors.base.background)) {
                    // No fit list here: the editor fills the whole window.
                    FitEditor(fitHandle, Modifier.fillMaxSize())
                    SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
                }
            }
        }
    }
}

/**
 * Opens the settings window or the About dialog, as the desktop's menus do where it has them.
 */
@Composable
internal fun SettingsButton(modifier: Modifier) {
    val windowManager = LocalIxlavikWindowManager.current
    // MenuButton gives the icon button the click handler that opens the menu. Each item gets
    // onCloseMenu, so choosing it also closes the menu.
    MenuButton(modifier, content = { onClick -> IconButton(onClick) { Icons.Settings("Settings") } }) { onCloseMenu ->
        MenuItem("Settings\u2026", onCloseMenu = onCloseMenu) { windowManager.showSettingsWindow() }
        MenuItem("About Ixlavik\u2026", onCloseMenu = onCloseMenu, action = ::showAboutDialog)
    }
}
