/*
 * Builds modal dialogs on Compose's Dialog window and lets any composable below
 * ProvideStandardDialogs open error, info and confirmation dialogs by calling the StandardDialogs
 * object it reads from LocalStandardDialogs. Each public dialog composable passes its texts and
 * callbacks to InnerDialog, which wraps InnerDialogContent in a Surface. InnerDialogContent lays
 * out the title, the content and the buttons, and moves focus to the requested button.
 * ProvideStandardDialogs holds one nullable state per dialog kind: a show call fills that state,
 * the recomposition renders the dialog, and the dialog's dismiss callback sets the state back to
 * null to remove it.
 */
package ixlavik.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Button
import androidx.compose.material.TextButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ixlavik.ui.IxlavikTheme

/**
 * Has no usable default, because the factory throws, so reading it in a composition not wrapped by
 * ProvideStandardDialogs fails with "No StandardDialogs provided".
 */
val LocalStandardDialogs: ProvidableCompositionLocal<StandardDialogs> =
    compositionLocalOf { error("No StandardDialogs provided") }

@Composable
fun InnerDialog(
    title: String? = null,
    confirmText: String,
    dismissText: String? = "Cancel",
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmEnabled: Boolean = true,
    modifier: Modifier = Modifier,
    initiallyFocusedButton: DialogInitiallyFocusedButton = DialogInitiallyFocusedButton.None,
    content: @Composable () -> Unit
) {
    // Clicks outside the window are ignored, so the dialog closes only through its buttons or
    // through onDismissRequest from the platform, such as a back press. The transparent scrim
    // leaves the screen behind it undimmed.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            scrimColor = Color.Transparent,
        )
    ) {
        Surface(elevation = 6.dp) {
            InnerDialogContent(
                modifier = modifier,
                title = title,
                content = content,
                dismissText = dismissText,
                onDismiss = onDismiss,
                initiallyFocusedButton = initiallyFocusedButton,
                confirmText = confirmText,
                confirmEnabled = confirmEnabled,
                onConfirm = onConfirm
            )
        }
    }
}

@Composable
fun ConfirmationDialog(
    text: String,
    confirmText: String,
    dismissText: String? = "Cancel",
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Opens with focus on the confirm button; passing a null dismissText drops the Cancel button
    // and leaves only the confirm button.
    InnerDialog(
        confirmText = confirmText,
        dismissText = dismissText,
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        initiallyFocusedButton = DialogInitiallyFocusedButton.Confirm,
        content = {
            Text(
                text,
                modifier = Modifier.widthIn(min = 200.dp, max = 400.dp)
            )
        }
    )
}

@Composable
fun ErrorDialog(
    text: String,
    onDismiss: () -> Unit,
    focusConfirmButton: Boolean = true
) {
    // Shows a single Close button because dismissText is null, and both that button and a dismiss
    // request from the window end in onDismiss. With focusConfirmButton false, no button takes
    // focus when it opens.
    InnerDialog(
        confirmText = "Close",
        dismissText = null,
        onConfirm = onDismiss,
        onDismiss = onDismiss,
        initiallyFocusedButton = if (focusConfirmButton) DialogInitiallyFocusedButton.Confirm else DialogInitiallyFocusedButton.None,
        content = {
            Text(
                text,
                modifier = Modifier.widthIn(min = 200.dp, max = 400.dp)
            )
        }
    )
}

@Composable
fun InfoDialog(
    text: String,
    onDismiss: () -> Unit,
    focusConfirmButton: Boolean = true
) {
    // Same layout, texts and callbacks as ErrorDialog.
    InnerDialog(
        confirmText = "Close",
        dismissText = null,
        onConfirm = onDismiss,
        onDismiss = onDismiss,
        initiallyFocusedButton = if (focusConfirmButton) DialogInitiallyFocusedButton.Confirm else DialogInitiallyFocusedButton.None,
        content = {
            Text(
                text,
                modifier = Modifier.widthIn(min = 200.dp, max = 400.dp)
            )
        }
    )
}

@Composable
fun ActionInProgressDialog(
    text: String,
    stopActionText: String = "Cancel",
    onStopAction: () -> Unit
) {
    // The only button stops the action, and a dismiss request from the window calls onStopAction
    // too, so closing the dialog in any way stops the action.
    InnerDialog(
        confirmText = stopActionText,
        dismissText = null,
        onConfirm = onStopAction,
        onDismiss = onStopAction,
        initiallyFocusedButton = DialogInitiallyFocusedButton.Confirm,
        content = {
            Text(
                text,
                modifier = Modifier.widthIn(min = 200.dp, max = 400.dp)
            )
        }
    )
}

// Provides StandardDialogs to the content and shows the dialogs requested through it
@Composable
fun ProvideStandardDialogs(
    content: @Composable () -> Unit
) {
    // Declared inside the function; one instance holds the message and focus choice for one open
    // error or info dialog.
    data class DialogState(
        val message: String,
        val focusConfirmButton: Boolean
    )

    // Null means no dialog of that kind is shown; calling show again while one is open replaces
    // its message instead of opening a second dialog.
    var errorDialogState: DialogState? by remember { mutableStateOf(null) }
    var infoDialogState: DialogState? by remember { mutableStateOf(null) }

    data class ConfirmDialogState(
        val message: String,
        val confirmText: String,
        val onConfirm: () -> Unit
    )

    // Dismissing clears this state; confirming calls the stored onConfirm, then dismisses.
    var confirmDialogState: ConfirmDialogState? by remember { mutableStateOf(null) }

    // Remembered once, so the same object is provided on every recomposition. Its methods only
    // write the snapshot states above, which triggers the recomposition that draws the dialog.
    // Example: showErrorDialog("Disk full", false) sets errorDialogState, the next pass renders
    // ErrorDialog with no focused button, and Close sets the state back to null.
    val standardDialogs: StandardDialogs = remember {
        object : StandardDialogs {
            override fun showErrorDialog(message: String, focusConfirmButton: Boolean) {
                errorDialogState = DialogState(message, focusConfirmButton)
            }

            override fun showInfoDialog(message: String, focusConfirmButton: Boolean) {
                infoDialogState = DialogState(message, focusConfirmButton)
            }

            override fun showConfirmDialog(
                text: String,
                confirmText: String,
                onConfirm: () -> Unit
            ) {
                confirmDialogState = ConfirmDialogState(
                    message = text,
                    confirmText = confirmText,
                    onConfirm = onConfirm
                )
            }
        }
    }

    // The content is composed before the dialogs, and the three dialog kinds have separate states,
    // so an error, an info and a confirmation dialog can all be open at the same time.
    CompositionLocalProvider(LocalStandardDialogs provides standardDialogs) {
        content()
    }

    errorDialogState?.let {
        ErrorDialog(
            it.message,
            onDismiss = { errorDialogState = null },
            focusConfirmButton = it.focusConfirmButton
        )
    }

    infoDialogState?.let {
        InfoDialog(
            it.message,
            onDismiss = { infoDialogState = null },
            focusConfirmButton = it.focusConfirmButton
        )
    }

    confirmDialogState?.let {
        ConfirmationDialog(
            text = it.message,
            confirmText = it.confirmText,
            onConfirm = it.onConfirm,
            onDismiss = { confirmDialogState = null }
        )
    }
}

/**
 * Which of the dialog's buttons has the focus when it opens.
 */
enum class DialogInitiallyFocusedButton {
    None,
    Confirm,
    Dismiss,
}

/**
 * The dialog's title, its content, and its buttons; confirming also dismisses the dialog.
 */
@Composable
private fun InnerDialogContent(
    modifier: Modifier,
    title: String?,
    content: @Composable () -> Unit,
    dismissText: String?,
    onDismiss: () -> Unit,
    initiallyFocusedButton: DialogInitiallyFocusedButton,
    confirmText: String,
    confirmEnabled: Boolean,
    onConfirm: () -> Unit,
) {
    // Both requesters are remembered, so they stay attached to the same buttons across
    // recompositions; the dismiss requester is attached only when dismissText is non-null.
    val confirmFocusRequester = remember { FocusRequester() }
    val dismissFocusRequester = remember { FocusRequester() }
    Column(
        modifier = modifier.padding(IxlavikTheme.spacing.larger),
        verticalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.medium),
    ) {
        // A null title leaves out the heading, so the content sits at the top of the column.
        if (title != null) {
            Text(title, style = IxlavikTheme.textStyles.mediumHeading)
        }
        content()
        Row(
            modifier = Modifier.align(Alignment.End),
            horizontalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.small),
        ) {
            // The dismiss button comes first, so in the end-aligned row it sits to the left of the
            // confirm button.
            if (dismissText != null) {
                TextButton(onClick = onDismiss, modifier = Modifier.focusRequester(dismissFocusRequester)) {
                    Text(dismissText)
                }
            }
            // Runs onConfirm before onDismiss, so the confirm action happens before a caller's
            // dismiss callback clears its dialog state; the button is disabled while
            // confirmEnabled is false.
            Button(
                onClick = {
                    onConfirm()
                    onDismiss()
                },
                enabled = confirmEnabled,
                modifier = Modifier.focusRequester(confirmFocusRequester),
            ) {
                Text(confirmText)
            }
        }
    }
    // Runs after the composition above is applied, when the buttons' focusRequester modifiers are
    // in place. It runs again only when initiallyFocusedButton changes, so an ordinary
    // recomposition does not pull focus back to the button.
    LaunchedEffect(initiallyFocusedButton) {
        when (initiallyFocusedButton) {
            DialogInitiallyFocusedButton.None -> Unit
            DialogInitiallyFocusedButton.Confirm -> confirmFocusRequester.requestFocus()
            DialogInitiallyFocusedButton.Dismiss -> dismissFocusRequester.requestFocus()
        }
    }
}
