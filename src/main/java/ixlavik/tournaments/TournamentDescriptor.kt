package ixlavik.tournaments

import java.io.File
import eve.data.EveData
import ixlavik.USER_FILES_DIR

/**
 * A tournament the program knows; [id] is what the settings keep.
 */
class TournamentDescriptor(
    val id: String,
    val name: String,
    val rulesFactory: (EveData) -> TournamentRules,
) {

    /**
     * The file keeping the tournament's compositions.
     */
    val repositoryFile: File
        get() = File(USER_FILES_DIR, "tournaments/$id")

}

/**
 * Keyed by id. A settings id not found here gives no active rules.
 */
val tournamentDescriptorById: Map<String, TournamentDescriptor> = listOf(
    TournamentDescriptor(id = "anger-games-6", name = "Anger Games 6", rulesFactory = ::AngerGames6Rules),
).associateBy { it.id }
