package eve.esi.models

import com.squareup.moshi.Json

/**
 * Object body used to return values for GET_characters_character_id_skills_200
 * @param skills skills array
 * @param totalSp total_sp integer
 * @param unallocatedSp unallocated_sp integer
 */
data class GetCharactersCharacterIdSkillsOk(

    @Json(name = "skills")
    val skills: List<GetCharactersCharacterIdSkillsSkill>,

    @Json(name = "total_sp")
    val totalSp: Long,

    @Json(name = "unallocated_sp")
    val unallocatedSp: Int? = null
)
