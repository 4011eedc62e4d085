package eve.esi.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 *
 * @param finishedLevel finished_level integer
 * @param queuePosition queue_position integer
 * @param skillId skill_id integer
 * @param finishDate finish_date string
 * @param levelEndSp level_end_sp integer
 * @param levelStartSp level_start_sp integer
 * @param startDate start_date string
 * @param trainingStartSp training_start_sp integer
 */
data class GetCharactersCharacterIdSkillqueue200Ok(

    @Json(name = "finished_level")
    val finishedLevel: Int,

    @Json(name = "queue_position")
    val queuePosition: Int,

    @Json(name = "skill_id")
    val skillId: Int,

    @Json(name = "finish_date")
    val finishDate: OffsetDateTime? = null,

    @Json(name = "level_end_sp")
    val levelEndSp: Int? = null,

    @Json(name = "level_start_sp")
    val levelStartSp: Int? = null,

    @Json(name = "start_date")
    val startDate: OffsetDateTime? = null,

    @Json(name = "training_start_sp")
    val trainingStartSp: Int? = null
)
