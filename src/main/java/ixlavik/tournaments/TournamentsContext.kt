package ixlavik.tournaments

import eve.data.EveData

/**
 * The tournaments' rules, the active tournament's among them, and the tournaments whose
 * compositions have been opened.
 */
class TournamentsContext(
    private val eveData: EveData,
    private val activeTournamentId: () -> String?,
) {

    /**
     * Rules are built once per tournament id and shared by activeRules and the opened tournaments.
     */
    private val rulesById = mutableMapOf<String, TournamentRules>()

    private val tournamentById = mutableMapOf<String, Tournament>()

    fun rulesOf(descriptor: TournamentDescriptor) = rulesById.getOrPut(descriptor.id) { descriptor.rulesFactory(eveData) }

    /**
     * Null when no tournament is active.
     */
    val activeRules: TournamentRules?
        get() = activeTournamentId()?.let { tournamentDescriptorById[it] }?.let(::rulesOf)

    /**
     * Opens the tournament's repository the first time.
     */
    fun tournament(descriptor: TournamentDescriptor) = tournamentById.getOrPut(descriptor.id) {
        // Created only on the first call for an id. Later calls return the same tournament with
        // the repository already open.
        Tournament(descriptor, rulesOf(descriptor), eveData, TournamentRepository.open(descriptor.repositoryFile))
    }

}
