package eve.data.typeid

import eve.data.EveData
import eve.data.EveItemType

/*
 * The tech level and origin of an item type, answered from its meta group in the game data.
 */

fun EveData.isTech1Item(itemType: EveItemType) = itemType.metaGroupId == metaGroups.tech1.id
/**
 * A type with no meta group has a null id, so it is neither tech 1 nor tech 2.
 */
fun EveData.isTech2Item(itemType: EveItemType) = itemType.metaGroupId == metaGroups.tech2.id

/** A faction item made by one of the four empires' navies. */
fun EveData.isEmpireNavyFactionItem(itemType: EveItemType) = itemType.metaGroupId == metaGroups.faction.id
        && listOf("Imperial Navy ", "Caldari Navy ", "Federation Navy ", "Republic Fleet ").any { itemType.name.startsWith(it) }
