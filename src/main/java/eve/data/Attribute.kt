package eve.data

/**
 * A dogma attribute: a number that item types carry and that effects modify. [T] is the type its
 * value is read as: [Double] for most, [Int] for counts.
 */
class Attribute<T> internal constructor(
    val id: Int,
    val name: String,
    val defaultValue: Double,
    val highIsGood: Boolean,
    /**
     * False when multiplying modifications of this attribute are stacking-penalized (see
     * [Modifier.isStackingPenalized]).
     */
    val isStackable: Boolean,
    private val fromDouble: (Double) -> T,
) {

    /**
     * The value [value] (as stored in the data, always a double) as read through this attribute.
     */
    fun valueOf(value: Double): T = fromDouble(value)

    /**
     * Returns only the name, so logs and string templates show the attribute's name.
     */
    override fun toString() = name

}


/**
 * The values of the attributes an item type has, by attribute id.
 */
class AttributeValues internal constructor(val valueById: Map<Int, Double>) {

    /**
     * Checks presence only. Call it before getDoubleValue, which throws for a missing id.
     */
    operator fun contains(attributeId: Int) = attributeId in valueById

    /**
     * The value of the attribute with the given id; throws if the type does not have it.
     */
    fun getDoubleValue(attributeId: Int): Double =
        valueById[attributeId] ?: throw IllegalArgumentException("No value for attribute id $attributeId")

}
