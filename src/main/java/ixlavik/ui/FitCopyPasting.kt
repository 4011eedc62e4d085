/*
 * Copies fits to the clipboard as EFT text and imports fits into IxlavikContext.fits from
 * clipboard text or XML fittings files. rememberFitCopier builds a FitCopier bound to the
 * composition's clipboard, snackbar host and coroutine scope, and composes its options dialog at
 * the caller's position. copyWithOptions only records the fit in state, which makes content show
 * the dialog; confirming that dialog performs the copy with the dialog's stored options. XML
 * import reads and parses the file on the IO dispatcher, adds the parsed fits, and
 * XmlFileImportDialog reports the outcome.
 */
package ixlavik.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import ixlavik.FitExportOptionSettings
import ixlavik.FitHandle
import ixlavik.IxlavikContext
import ixlavik.formats.EftExportOptions
import ixlavik.formats.XmlFitsResult
import ixlavik.formats.fitFromEft
import ixlavik.formats.fitToEft
import ixlavik.formats.loadFitsFromXml
import ixlavik.ui.widgets.CheckboxedText
import ixlavik.ui.widgets.ErrorDialog
import ixlavik.ui.widgets.InfoDialog
import ixlavik.ui.widgets.InnerDialog
import ixlavik.utils.ValueOrError
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xml.sax.SAXException

@Composable
fun rememberFitCopier(): FitCopier {
	val clipboardManager = LocalClipboardManager.current

	val snackbarHost = LocalSnackbarHost.current

	val scope = rememberCoroutineScope()

	// Keyed on all three dependencies, so the same FitCopier, with its pending-dialog state,
	// survives recompositions until one of them changes.
	val fitCopier = remember(clipboardManager, snackbarHost, scope) {
		FitCopier(clipboardManager, snackbarHost, scope)
	}

	// The dialog can only appear if content is composed, so callers must use rememberFitCopier
	// from a composable that stays on screen while copying.
	fitCopier.content()

	return fitCopier
}

@Composable
fun FitExportOptionsEditor(
	exportOptionSettings: FitExportOptionSettings,
	onExportOptionsChanged: (FitExportOptionSettings) -> Unit,
) {
	// Reports new settings built from just the given EFT options
	fun setEftExportOptions(options: EftExportOptions) {
		onExportOptionsChanged(FitExportOptionSettings(options))
	}

	val options = exportOptionSettings.eftExportOptions
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {

		// Each checkbox reports a copy of the current options with only its own flag changed,
		// leaving the other flags as they were.
		CheckboxedText("Loaded Charges", options.loadedCharges, {
			setEftExportOptions(options.copy(loadedCharges = it))
		})
		CheckboxedText("Implants", options.implants, {
			setEftExportOptions(options.copy(implants = it))
		})
		CheckboxedText("Boosters", options.boosters, {
			setEftExportOptions(options.copy(boosters = it))
		})
		CheckboxedText("Cargo", options.cargo, {
			setEftExportOptions(options.copy(cargo = it))
		})
		CheckboxedText("Mutated Attributes", options.mutatedAttributes, {
			setEftExportOptions(options.copy(mutatedAttributes = it))
		})

	}
}

@Composable
private fun FitExportOptionsDialog(
	exportOptionSettings: FitExportOptionSettings,
	onExportOptionsChanged: (FitExportOptionSettings) -> Unit,
	onDismiss: () -> Unit,
	confirmText: String,
	onConfirm: (FitExportOptions) -> Unit,
) {
	InnerDialog(
		"Include:",
		confirmText,
		onConfirm = { onConfirm(exportOptionSettings.toFitExportOptions()) },
		onDismiss = onDismiss,
	) {
		FitExportOptionsEditor(exportOptionSettings, onExportOptionsChanged)
	}
}

/**
 * Copies fits to the clipboard, with the regular export options or with the options chosen in the
 * "Copy with Options…" dialog that [content] shows.
 */
class FitCopier(
	private val clipboardManager: ClipboardManager,
	private val snackbarHost: SnackbarHostState,
	private val scope: CoroutineScope,
) {

	// The fit the options dialog is shown for
	private var fitToCopyWithOptions: FitHandle? by mutableStateOf(null)

	@Composable
	fun content() {
		// Nothing is composed while no fit is waiting for the options dialog.
		val fitHandle = fitToCopyWithOptions ?: return
		FitExportOptionsDialog(
			exportOptionSettings = IxlavikContext.settings.fitExportOptionsDialogValues,
			onExportOptionsChanged = { IxlavikContext.settings.fitExportOptionsDialogValues = it },
			onDismiss = { fitToCopyWithOptions = null },
			confirmText = "Copy",
			onConfirm = { copy(fitHandle, it) },
		)
	}

	fun copy(fitHandle: FitHandle) {
		// Uses the regular export options, not the values last chosen in the options dialog.
		copy(fitHandle, IxlavikContext.settings.regularFitExportOptions.toFitExportOptions())
	}

	fun copyWithOptions(fitHandle: FitHandle) {
		// Setting this state recomposes content, which then shows the dialog for this fit.
		fitToCopyWithOptions = fitHandle
	}

	private fun copy(fitHandle: FitHandle, options: FitExportOptions) {
		val storedFit = IxlavikContext.fits.storedFitOf(fitHandle)
		// The when is exhaustive over the sealed interface, so a new export format needs its own
		// branch here.
		val text = when (options) {
			is FitExportOptions.Eft -> with(IxlavikContext.eveData) { fitToEft(storedFit, options.eftExportOptions) }
		}
		// The clipboard is set synchronously; the snackbar is launched in the scope because
		// showSnackbar suspends until the snackbar is dismissed.
		clipboardManager.setText(AnnotatedString(text))
		scope.launch {
			snackbarHost.showSnackbar("Copied ${fitHandle.name} to the clipboard")
		}
	}

}

/**
 * The format a fit is exported in, with its options.
 */
sealed interface FitExportOptions {

	class Eft(val eftExportOptions: EftExportOptions) : FitExportOptions

}

fun FitExportOptionSettings.toFitExportOptions(): FitExportOptions.Eft =
	FitExportOptions.Eft(eftExportOptions)

suspend fun importFitFromClipboard(
	clipboardManager: ClipboardManager,
): ValueOrError<FitHandle, String> {
	// A clipboard holding no text yields a failure message instead of an exception.
	val text = clipboardManager.getText()
		?: return ValueOrError.failure("No text in the clipboard")

	// Only EFT text is tried; a null parse result is turned into a failure naming the supported
	// formats.
	val fit = with(IxlavikContext.eveData) { fitFromEft(text.text) }
		?: return ValueOrError.failure("Clipboard doesn't contain a valid fit.\nSupported formats: EFT")

	// The fit is added to the stored fits only after a successful parse.
	val fitHandle = IxlavikContext.fits.add(fit)

	return ValueOrError.success(fitHandle)
}

/**
 * Adds the fits in the XML fittings [file] to the fits; fails with a message if the file can't be
 * read.
 */
suspend fun importFitsFromXmlFile(file: File): ValueOrError<XmlFitsResult, String> {
	val result = try {
		// Only the read and parse run on the IO dispatcher; adding the fits afterwards happens
		// back on the caller's dispatcher.
		withContext(Dispatchers.IO) {
			with(IxlavikContext.eveData) { loadFitsFromXml(file) }
		}
	} catch (e: IOException) {
		// IO and SAX errors become failure messages naming the file; other exceptions propagate to
		// the caller.
		return ValueOrError.failure("Error reading ${file.name}: ${e.message}")
	} catch (e: SAXException) {
		return ValueOrError.failure("Error reading ${file.name}: ${e.message}")
	}

	// Only the fits that parsed are added; the ones in unsuccessful are just reported.
	for (fit in result.fits) {
		IxlavikContext.fits.add(fit)
	}

	return ValueOrError.success(result)
}

/**
 * Imports the fits in the XML fittings [file], then shows how many were imported and which
 * failed, or why the file could not be read.
 */
@Composable
fun XmlFileImportDialog(
	file: File,
	onDismiss: () -> Unit,
) {
	// Keyed on file, so a new file resets the result to null and the LaunchedEffect below restarts
	// the import for it.
	var result: ValueOrError<XmlFitsResult, String>? by remember(file) { mutableStateOf(null) }
	LaunchedEffect(file) {
		result = importFitsFromXmlFile(file)
	}

	when (val importResult = result) {
		// No dialog is shown while the import is still running.
		null -> { }
		is ValueOrError.Failure -> ErrorDialog(importResult.error, onDismiss)
		is ValueOrError.Success -> InfoDialog(importResult.value.description(), onDismiss)
	}
}

/**
 * E.g. "Imported 1 of 2 fits." followed by the fits that failed to import.
 */
fun XmlFitsResult.description() = buildString {
	append("Imported ${fits.size} of $totalFitsCount fits.")
	if (unsuccessful.isNotEmpty()) {
		append("\n\nFailed to import:")
		for (fit in unsuccessful) {
			// Each failed fit gets its own line, for example "Fit name (ship type)".
			append("\n${fit.name} (${fit.shipTypeName})")
		}
	}
}
