package ixlavik.ui.fiteditor

import kotlin.time.Duration

/**
 * How "pack for battle" fills a ship's cargohold under a tournament's rules: with the charges the
 * fit uses during a battle of [battleDuration].
 */
data class PackForBattleConfiguration(val battleDuration: Duration)
