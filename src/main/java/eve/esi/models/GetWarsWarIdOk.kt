package eve.esi.models

import com.squareup.moshi.Json

/**
 * 200 ok object
 *
 * @param aggressor 
 * @param declared time that the war was declared
 * @param defender 
 * @param id ID for this war
 * @param mutual Was the war declared mutual by both parties
 * @param openForAllies Is the war currently open for allies to join
 * @param allies List of the allies (if any) that have joined the war
 * @param finished Date that the war has finished
 * @param retracted Time the war was retracted
 * @param started Date that the war started
 */
data class GetWarsWarIdOk(
    @Json(name = "aggressor")
    val aggressor: eve.esi.models.GetWarsWarIdAggressor,
    /* time that the war was declared */
    @Json(name = "declared")
    val declared: java.time.OffsetDateTime,
    @Json(name = "defender")
    val defender: eve.esi.models.GetWarsWarIdDefender,
    /* ID for this war */
    @Json(name = "id")
    val id: kotlin.Int,
    /* Was the war declared mutual by both parties */
    @Json(name = "mutual")
    val mutual: kotlin.Boolean,
    /* Is the war currently open for allies to join */
    @Json(name = "open_for_allies")
    val openForAllies: kotlin.Boolean,
    /* List of the allies (if any) that have joined the war */
    @Json(name = "allies")
    val allies: kotlin.collections.List<eve.esi.models.GetWarsWarIdAlly>? = null,
    /* Date that the war has finished */
    @Json(name = "finished")
    val finished: java.time.OffsetDateTime? = null,
    /* Time the war was retracted */
    @Json(name = "retracted")
    val retracted: java.time.OffsetDateTime? = null,
    /* Date that the war started */
    @Json(name = "started")
    val started: java.time.OffsetDateTime? = null,
)
