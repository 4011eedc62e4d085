package ixlavik.tournaments

/**
 * A tournament the program knows; [id] is what the settings keep.
 */
class TournamentDescriptor(
    val id: String,
    val name: String,
)

val tournamentDescriptorById: Map<String, TournamentDescriptor> = listOf(
    TournamentDescriptor(id = "anger-games-6", name = "Anger Games 6"),
).associateBy { it.id }
