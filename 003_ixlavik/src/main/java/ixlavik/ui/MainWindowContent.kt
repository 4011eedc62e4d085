package ixlavik.ui

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.input.key.Key
import compose.input.KeyShortcut
import compose.input.KeyboardModifierMatcher

val LocalFitOpener = staticCompositionLocalOf<FitOpener> { error("No FitOpener provided") }

val LocalSnackbarHost = staticCompositionLocalOf<SnackbarHostState> { error("No SnackbarHostState provided") }

val createNewFitKeyShorcut = KeyShortcut(Key.N, KeyboardModifierMatcher.command)

val pasteFitFromClipboardKeyShortcut = KeyShortcut(Key.V, KeyboardModifierMatcher.command.shift())
