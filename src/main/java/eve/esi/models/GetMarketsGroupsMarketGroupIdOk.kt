package eve.esi.models

import com.squareup.moshi.Json

/**
 * 
 *
 * @param description description string
 * @param marketGroupId market_group_id integer
 * @param name name string
 * @param types types array
 * @param parentGroupId parent_group_id integer
 */

data class GetMarketsGroupsMarketGroupIdOk(

    @Json(name = "description")
    val description: kotlin.String,

    @Json(name = "market_group_id")
    val marketGroupId: kotlin.Int,

    @Json(name = "name")
    val name: kotlin.String,

    @Json(name = "types")
    val types: kotlin.collections.List<kotlin.Int>,

    @Json(name = "parent_group_id")
    val parentGroupId: kotlin.Int? = null

)
