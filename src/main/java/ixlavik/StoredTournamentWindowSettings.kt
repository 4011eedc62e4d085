/*
 * Serializable settings pairing an optional tournament id with saved window bounds.
 */
package ixlavik

import kotlinx.serialization.Serializable

@Serializable
data class StoredTournamentWindowSettings(
    var tournamentId: String? = null,
    override var bounds: StoredWindowBounds? = null
) : StoredWindowSettings
