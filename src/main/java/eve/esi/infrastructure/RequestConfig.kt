package eve.esi.infrastructure

import com.squareup.moshi.Json

/**
 * request turns each value into the matching OkHttp builder call.
 */
enum class RequestMethod {
    GET, DELETE, HEAD, OPTIONS, PATCH, POST, PUT
}

/**
 * What one operation sends: its method, its path with the path parameters filled in, its query and headers, and
 * its body. The auth step adds to [headers], so the map is shared with the caller.
 */
data class RequestConfig<T>(
    val method: RequestMethod,
    val path: String,
    val headers: MutableMap<String, String> = mutableMapOf(),
    val query: MutableMap<String, List<String>> = mutableMapOf(),
    val requiresAuthentication: Boolean,
    val body: T? = null
)

/**
 * One part of a multipart or form body.
 */
data class PartConfig<T>(
    val headers: MutableMap<String, String> = mutableMapOf(),
    val body: T? = null
)

/**
 * The query values of one parameter: one joined value (csv and the like), or one value per item ("multi").
 * An enum item is sent as its wire name, as its Json annotation gives it.
 */
fun <T> toMultiValue(items: List<T>, collectionFormat: String, map: (item: T) -> String = ::defaultMultiValue): List<String> {
    /**
     * "multi" returns from inside the when with one value per item. For [1, 2, 3], csv gives
     * ["1,2,3"], pipes ["1|2|3"] and multi ["1", "2", "3"]. An unknown format joins with commas.
     * An empty list gives [""], but multi gives [].
     */
    val delimiter = when (collectionFormat) {
        "multi" -> return items.map(map)
        "tsv" -> "\t"
        "ssv", "space" -> " "
        "pipes" -> "|"
        else -> ","
    }
    return listOf(items.joinToString(delimiter, transform = map))
}

/**
 * Looks up the enum constant's field by reflection; a constant with no Json annotation is sent
 * under its Kotlin name.
 */
private fun defaultMultiValue(item: Any?): String =
    if (item is Enum<*>) item.javaClass.getField(item.name).getAnnotation(Json::class.java)?.name ?: item.name
    else "$item"
