package ixlavik.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import ixlavik.FitExportOptionSettings
import ixlavik.FitHandle
import ixlavik.IxlavikContext
import ixlavik.formats.EftExportOptions
import ixlavik.formats.fitFromEft
import ixlavik.ui.widgets.CheckboxedText
import ixlavik.ui.widgets.InnerDialog
import ixlavik.utils.ValueOrError

@Composable
fun rememberFitCopier(): FitCopier {
	val clipboardManager = LocalClipboardManager.current

	val snackbarHost = LocalSnackbarHost.current

	val scope = rememberCoroutineScope()

	// Keyed on all three inputs, so the same FitCopier survives recomposition and a new one is
	// made only when the clipboard, snackbar host or scope changes.
	val fitCopier = remember(clipboardManager, snackbarHost, scope) {
		FitCopier(clipboardManager, snackbarHost, scope)
	}

	// Called on every recomposition, so whatever the copier composes lives inside the caller's
	// composition.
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

		// Each checkbox copies the current options with one flag changed, keeping the other flags
		// as they are.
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

fun FitExportOptionSettings.toFitExportOptions(): FitExportOptions.Eft =
	FitExportOptions.Eft(eftExportOptions)

suspend fun importFitFromClipboard(
	clipboardManager: ClipboardManager,
): ValueOrError<FitHandle, String> {
	// Empty or non-text clipboard fails here, before any parsing.
	val text = clipboardManager.getText()
		?: return ValueOrError.failure("No text in the clipboard")

	// Only EFT text is parsed, and a null result means it was not a valid fit.
	val fit = with(IxlavikContext.eveData) { fitFromEft(text.text) }
		?: return ValueOrError.failure("Clipboard doesn't contain a valid fit.\nSupported formats: EFT")

	// Reached only after a successful parse, so failures add nothing to the fits.
	val fitHandle = IxlavikContext.fits.add(fit)

	return ValueOrError.success(fitHandle)
}
