/*
 * Records one completed opportunity task as its id plus completion time, both required.
 */
package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

data class GetCharactersCharacterIdOpportunities200Ok(
    @Json(name = "completed_at")
    val completedAt: OffsetDateTime,
    @Json(name = "task_id")
    val taskId: Int,
)
