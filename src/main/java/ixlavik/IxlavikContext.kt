package ixlavik

import eve.data.EveData
import ixlavik.tournaments.TournamentsContext
import ixlavik.ui.EveAutoSuggest

/**
 * What the whole program shares: the settings first, then what the start builds from the game data.
 */
object IxlavikContext {
    lateinit var settings: IxlavikSettings
    lateinit var eveData: EveData
    lateinit var fits: FitsContext
    lateinit var skillSets: SkillSetsContext
    lateinit var autoSuggest: EveAutoSuggest
    lateinit var tournaments: TournamentsContext

    /**
     * The fits whose name or ship name contains the text, ignoring case.
     */
    suspend fun queryFits(text: String): List<FitHandle> {
        // A query that is blank after trimming matches every fit, since every string contains the
        // empty string.
        val query = text.trim()
        return fits.handles.filter { handle ->
            handle.name.contains(query, ignoreCase = true) ||
                eveData.shipTypeOrNull(handle.shipTypeId)?.name?.contains(query, ignoreCase = true) == true
        }
    }
}
