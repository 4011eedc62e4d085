package eve.esi.models

import com.squareup.moshi.Json

/**
 * @param activeSkillLevel The skill level currently injected
 * @param trainedSkillLevel The skill level potentially injected
 */
data class GetCharactersCharacterIdSkillsSkill(

    /* The skill level currently injected */
    @Json(name = "active_skill_level")
    val activeSkillLevel: kotlin.Int,

    @Json(name = "skill_id")
    val skillId: kotlin.Int,

    @Json(name = "skillpoints_in_skill")
    val skillpointsInSkill: kotlin.Long,

    /* The skill level potentially injected */
    @Json(name = "trained_skill_level")
    val trainedSkillLevel: kotlin.Int
) {

}
