package eve.esi.models

import com.squareup.moshi.Json

/**
 * Moshi model for one group. All five fields are required and none has a default; types holds
 * integer IDs and may be an empty list.
 */
data class GetUniverseGroupsGroupIdOk (

        /* category_id integer category_id integer */
        @Json(name = "category_id")
        val categoryId: Int,
        /* group_id integer group_id integer */
        @Json(name = "group_id")
        val groupId: Int,
        /* name string name string */
        @Json(name = "name")
        val name: String,
        /* published boolean published boolean */
        @Json(name = "published")
        val published: Boolean,
        /* types array types array */
        @Json(name = "types")
        val types: List<Int>

)
