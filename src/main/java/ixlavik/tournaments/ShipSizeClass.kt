package ixlavik.tournaments

import eve.data.ShipType

/**
 * The classes of ship sizes that tournament rules limit, with the ship groups of each.
 */
enum class ShipSizeClass(vararg val groupNames: String) {
    FRIGATE("Frigate"),
    LOGI_FRIGATE("Logistics Frigate"),
    /**
     * A group name should appear under only one class, since the first class that lists it wins.
     */
    DESTROYER("Destroyer", "Tactical Destroyer"),
    CRUISER("Cruiser", "Strategic Cruiser"),
    LOGI_CRUISER("Logistics Cruiser"),
    BATTLECRUISER("Combat Battlecruiser", "Command Ship"),
    BATTLESHIP("Battleship"),
}

/**
 * Null for ships of a group no class lists.
 */
val ShipType.sizeClass: ShipSizeClass?
    get() = ShipSizeClass.entries.firstOrNull { group.name in it.groupNames }

/**
 * A ship of a group no class lists has a null class, so it counts as neither logistics nor
 * battleship.
 */
fun ShipType.isLogistics() = sizeClass == ShipSizeClass.LOGI_FRIGATE || sizeClass == ShipSizeClass.LOGI_CRUISER

fun ShipType.isBattleship() = sizeClass == ShipSizeClass.BATTLESHIP
