/*
 * Builds name-based suggestion sources from the game data. The ship type source is built once per
 * instance; subsystem and tactical mode sources are built anew on each call, for one ship type.
 */
package ixlavik.ui

import eve.data.ChargeType
import eve.data.EveData
import eve.data.EveItemType
import eve.data.ShipType
import eve.data.SubsystemType
import eve.data.TacticalModeType
import ixlavik.utils.AutoSuggest
import ixlavik.utils.autoSuggest

/**
 * Orders charges by name.
 */
internal val CHARGE_TYPE_AUTOSUGGEST_COMPARATOR: Comparator<ChargeType> = compareBy { it.name }

/**
 * The suggestions of the game's item types, by name.
 */
class EveAutoSuggest(val eveData: EveData) {
    /**
     * Orders item types by meta level, then by name.
     */
    val stdAutoSuggestComparator: Comparator<EveItemType> = compareBy<EveItemType> { it.metaLevel ?: 0 }.thenBy { it.name }

    /**
     * A null meta level sorts as 0, so such ships come first and are then ordered by name.
     */
    val shipTypes: AutoSuggest<ShipType> = eveData.shipTypes.autoSuggest(
        minChars = 1,
        ShipType::name,
        comparator = stdAutoSuggestComparator,
        sortMatchesAfterCriteria = true
    )

    /**
     * A new AutoSuggest on each call, over the ship's subsystems of one kind.
     */
    fun subsystemTypes(shipType: ShipType, kind: SubsystemType.Kind): AutoSuggest<SubsystemType> =
        eveData.subsystemTypes(shipType)[kind].autoSuggest(
            minChars = 1,
            SubsystemType::name,
            comparator = stdAutoSuggestComparator,
            sortMatchesAfterCriteria = true
        )

    /**
     * Tactical modes are ordered by kind, not by name.
     */
    fun tacticalModes(shipType: ShipType): AutoSuggest<TacticalModeType> =
        eveData.tacticalModeTypes(shipType).values.autoSuggest(
            minChars = 1,
            TacticalModeType::name,
            comparator = compareBy { it.kind }
        )
}
