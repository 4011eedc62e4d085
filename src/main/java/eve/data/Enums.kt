package eve.data

enum class DamageType {
    EM, THERMAL, KINETIC, EXPLOSIVE
}


enum class SensorType(val displayName: String) {
    RADAR("Radar"),
    MAGNETOMETRIC("Magnetometric"),
    GRAVIMETRIC("Gravimetric"),
    LADAR("Ladar");

    /**
     * Gives displayName, for example "Radar".
     */
    override fun toString() = displayName
}


/**
 * The rack a module is fitted to.
 */
enum class ModuleSlotType {
    HIGH, MEDIUM, LOW, RIG
}


/**
 * The pilot attributes that skills train with.
 */
enum class CharacterAttribute {
    Charisma, Intelligence, Memory, Perception, Willpower
}


/**
 * What a mining drone or module mines in one cycle, and the volume of ore it wastes (on average)
 * in that cycle.
 */
data class MiningInfo(val minedVolume: Double, val wastedVolume: Double, val cycleTimeMillis: Double) {

    /**
     * The cycle time is kept as it is, so the result is one cycle of count miners working
     * together. For example, (100, 5, 60000) × 2 = (200, 10, 60000), and a count of 0 gives zero
     * volumes.
     */
    operator fun times(count: Int) = MiningInfo(minedVolume * count, wastedVolume * count, cycleTimeMillis)

}
