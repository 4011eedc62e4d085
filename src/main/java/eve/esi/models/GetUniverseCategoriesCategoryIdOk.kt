/*
 * Moshi decodes one category from JSON into this class.
 */
package eve.esi.models

import com.squareup.moshi.Json

/**
 * groups holds a list of Int ids, and published is a non-null Boolean.
 */
data class GetUniverseCategoriesCategoryIdOk(
    @Json(name = "category_id") val categoryId: Int,
    @Json(name = "groups") val groups: List<Int>,
    @Json(name = "name") val name: String,
    @Json(name = "published") val published: Boolean
)
