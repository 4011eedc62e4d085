package eve.data

/**
 * A mutaplasmid: it turns a module or drone of one of its target types into a mutated type whose
 * [attributeMutations] attributes take values within ranges around the base type's values.
 */
class Mutaplasmid internal constructor(
    val id: Int,
    val name: String,
    val type: Type,
    /** The ids of the types it can mutate. */
    val targetTypeIds: Set<Int>,
    /** The mutated attributes, by attribute id. */
    val attributeMutations: Map<Int, AttributeMutation>,
) {

    enum class Type {
        Decayed, Gravid, Unstable, Radical,
        ExigentNavigation, ExigentFirepower, ExigentDurability, ExigentProjection, ExigentPrecision
    }

    override fun toString() = name

}


/**
 * How a mutaplasmid changes an attribute: the mutated value is the base value multiplied by a
 * factor between [minFactor] and [maxFactor].
 */
class AttributeMutation internal constructor(val minFactor: Double, val maxFactor: Double) {

    /**
     * Base 100 with factors 0.8 and 1.2 gives 80..120. Base -50 with the same factors gives -40
     * and -60, returned as -60..-40.
     */
    fun attributeValueRange(baseValue: Double): ClosedFloatingPointRange<Double> {
        val low = baseValue * minFactor
        val high = baseValue * maxFactor
        // A negative base value (a web's speed factor) swaps the ends
        return minOf(low, high)..maxOf(low, high)
    }

}


/**
 * What a mutated type was made from.
 */
class Mutation internal constructor(val baseType: EveItemType, val mutaplasmid: Mutaplasmid)


/**
 * The info of the type that [mutaplasmid] makes of this one (or of its base type, if already
 * mutated), named [name] and with the given attribute values.
 */
internal fun EveItemType.mutatedInfo(
    mutaplasmid: Mutaplasmid,
    name: String,
    attributeValues: Map<Attribute<*>, Double>
): TypeInfo {
    /**
     * Mutating an already mutated type starts again from its base type, so mutations never stack
     * and Mutation always points at an unmutated type.
     */
    val baseType = mutation?.baseType ?: this
    /**
     * copy keeps group, effects and the rest. The given values override the base values with the
     * same id, since the right side of + wins.
     */
    return baseType.info.copy(
        name = name,
        attributeValues = AttributeValues(baseType.attributeValues.valueById + attributeValues.mapKeys { it.key.id }),
        mutation = Mutation(baseType, mutaplasmid)
    )
}
