package ixlavik.tournaments

import ixlavik.ui.fiteditor.PackForBattleConfiguration
import kotlin.time.Duration.Companion.minutes

/**
 * The points each ship costs in Anger Games 6; ships not listed may not take part.
 */
internal val ShipCostByName: Map<String, Int> = mapOf(
    "Rifter" to 6,
    "Merlin" to 6,
    "Punisher" to 6,
    "Tristan" to 6,
    "Bantam" to 9,
    "Confessor" to 14,
    "Caracal" to 12,
    "Vexor" to 12,
    "Osprey" to 18,
    "Tengu" to 40,
    "Ferox" to 22,
    "Vulture" to 35,
    "Raven" to 30,
)

/**
 * A match lasts 10 minutes.
 */
internal val PackForBattleConfig = PackForBattleConfiguration(battleDuration = 10.minutes)
