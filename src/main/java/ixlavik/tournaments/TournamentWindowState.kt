/*
 * Tracks whether the tournament window is closed or open, and an open state carries its
 * descriptor, window settings and a mutable window reference.
 */
package ixlavik.tournaments

import androidx.compose.runtime.Stable
import androidx.compose.ui.awt.ComposeWindow

import ixlavik.IxlavikSettings

sealed interface TournamentWindowState {
  @Stable
  data object Closed : TournamentWindowState
  @Stable
  class Open(
    val tournamentDescriptor: TournamentDescriptor,
    val windowSettings: IxlavikSettings.WindowSettings
  ) : TournamentWindowState {
    var window: ComposeWindow? = null
  }
}
