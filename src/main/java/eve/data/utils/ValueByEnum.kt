package eve.data.utils

/**
 * A value for each entry of the enum [K].
 */
class ValueByEnum<K : Enum<K>, V>(private val valueByKey: Map<K, V>) {

    /**
     * getValue throws for a key with no entry. Maps built by valueByEnum hold every entry, so that
     * cannot happen for them.
     */
    operator fun get(key: K): V = valueByKey.getValue(key)

    /**
     * The values, in the order of the enum's entries.
     */
    val values: Collection<V> get() = valueByKey.values

    override fun toString() = valueByKey.toString()

}


/**
 * associateWith follows enumValues, so values come out in entry order.
 */
inline fun <reified K : Enum<K>, V> valueByEnum(value: (K) -> V): ValueByEnum<K, V> =
    ValueByEnum(enumValues<K>().associateWith(value))
