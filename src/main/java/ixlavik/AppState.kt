/*
 * Holds the start-up status as Compose state, for the UI to show.
 */
package ixlavik

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Where the program's start is: initializing, warming up, ready, or failed.
 */
@Stable
class AppState {
    /**
     * Compose state, so readers recompose whenever the start-up code sets a new status.
     */
    var status: Status by mutableStateOf(Status.Initializing("Initializing…"))

    sealed interface Status {
        data class Initializing(val message: String) : Status
        data object WarmingUp : Status
        data object Initialized : Status
        data class Failed(val message: String) : Status
    }
}
