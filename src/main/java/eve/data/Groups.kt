/*
 * Defines the categories that decide each item type's class, the plain group, meta group and
 * market group values, and indexes over them. TypeGroups and MetaGroups resolve the groups the
 * code refers to while they are constructed, so data lacking one of them fails when EveData is
 * built. toString returns the name for display.
 */
package eve.data

/**
 * The category of a group; it decides which kind of [EveItemType] its types are.
 */
enum class TypeCategory {
    SHIP, MODULE, CHARGE, DRONE, IMPLANT, BOOSTER, SKILL, SUBSYSTEM, TACTICAL_MODE, MATERIAL
}


class TypeGroup internal constructor(val id: Int, val name: String, val category: TypeCategory) {
    override fun toString() = name
}


class MetaGroup internal constructor(val id: Int, val name: String) {
    override fun toString() = name
}


class MarketGroup internal constructor(val id: Int, val name: String) {
    override fun toString() = name
}


/**
 * The groups of item types, and the ones the code names.
 */
class TypeGroups internal constructor(all: Collection<TypeGroup>) {

    private val groupById = all.associateBy { it.id }
    private val groupByName = all.associateBy { it.name }

    /**
     * An unknown id is treated as a caller error and throws IllegalArgumentException; byName
     * returns null instead.
     */
    operator fun get(id: Int): TypeGroup = groupById[id] ?: throw IllegalArgumentException("Unknown group id: $id")

    fun byName(name: String): TypeGroup? = groupByName[name]

    /**
     * The named vals below call this during construction, so it must come after groupByName; a
     * missing group throws IllegalStateException.
     */
    private fun named(name: String) = groupByName[name] ?: throw IllegalStateException("The game data has no group '$name'")

    val armorPlate = named("Armor Plate")
    val shieldExtender = named("Shield Extender")
    val remoteCapacitorTransmitter = named("Remote Capacitor Transmitter")
    val ancillaryShieldBooster = named("Ancillary Shield Booster")
    val warpDisruptFieldGenerator = named("Warp Disrupt Field Generator")

}


/**
 * The meta groups the code names.
 */
class MetaGroups internal constructor(all: Collection<MetaGroup>) {

    /**
     * A repeated name keeps the last group, as in TypeGroups.
     */
    private val groupByName = all.associateBy { it.name }

    private fun named(name: String) = groupByName[name] ?: throw IllegalStateException("The game data has no meta group '$name'")

    val tech1 = named("Tech I")
    val tech2 = named("Tech II")
    val storyline = named("Storyline")
    val faction = named("Faction")
    val deadspace = named("Deadspace")
    val officer = named("Officer")

}
