package ixlavik.ui

import eve.data.EveItemType
import eve.data.SubsystemType
import eve.data.TacticalModeType
import ixlavik.IxlavikContext

/**
 * Removes the ship's name and the space after it only when the name starts with them; any other
 * name comes back unchanged.
 */
private fun EveItemType.nameWithoutShipName(shipTypeId: Int) =
    name.removePrefix(IxlavikContext.eveData.shipType(shipTypeId).name + " ")

/**
 * The name of the item type without what its row already tells: a subsystem's ship name (and,
 * unless [includeKind], its kind), a tactical mode's ship name and "Mode".
 */
fun EveItemType.shortName(includeKind: Boolean = true): String = when (this) {
    is SubsystemType -> nameWithoutShipName(shipTypeId).let { if (includeKind) it else it.substringAfter(" - ") }
    is TacticalModeType -> nameWithoutShipName(shipTypeId).removeSuffix(" Mode")
    else -> name
}
