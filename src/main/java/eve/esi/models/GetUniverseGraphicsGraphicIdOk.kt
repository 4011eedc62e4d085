package eve.esi.models

import com.squareup.moshi.Json

/**
 * Moshi model for one graphic. Only graphicId is required; every file, folder and sof field
 * defaults to null when its key is missing. The JSON key "sof_fation_name" is matched exactly as
 * spelled, so renaming the Json name would stop that field from being filled.
 */
data class GetUniverseGraphicsGraphicIdOk (

        /* graphic_id integer A graphic's ID */
        @Json(name = "graphic_id")
        val graphicId: Int,
        /* collision_file string collision_file string */
        @Json(name = "collision_file")
        val collisionFile: String? = null,
        /* graphic_file string graphic_file string */
        @Json(name = "graphic_file")
        val graphicFile: String? = null,
        /* icon_folder string icon_folder string */
        @Json(name = "icon_folder")
        val iconFolder: String? = null,
        /* sof_dna string sof_dna string */
        @Json(name = "sof_dna")
        val sofDna: String? = null,
        /* sof_fation_name string sof_fation_name string */
        @Json(name = "sof_fation_name")
        val sofFationName: String? = null,
        /* sof_hull_name string sof_hull_name string */
        @Json(name = "sof_hull_name")
        val sofHullName: String? = null,
        /* sof_race_name string sof_race_name string */
        @Json(name = "sof_race_name")
        val sofRaceName: String? = null

)
