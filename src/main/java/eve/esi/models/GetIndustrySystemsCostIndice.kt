/*
 * A Moshi model of one cost index entry. The activity is decoded through its Json name into
 * Activity, and the index is kept as a Float.
 */
package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * cost_indice object
 *
 * @param activity activity string
 * @param costIndex cost_index number
 */
data class GetIndustrySystemsCostIndice(

    @Json(name = "activity")
    val activity: Activity,

    @Json(name = "cost_index")
    val costIndex: Float
) {
    /**
     * activity string
     */
    @JsonClass(generateAdapter = false)
    enum class Activity(val value: String) {
        /**
         * Each entry's Json name equals its value, so value is the text on the wire. A name not
         * listed makes decoding fail.
         */
        @Json(name = "copying") copying("copying"),
        @Json(name = "duplicating") duplicating("duplicating"),
        @Json(name = "invention") invention("invention"),
        @Json(name = "manufacturing") manufacturing("manufacturing"),
        @Json(name = "none") none("none"),
        @Json(name = "reaction") reaction("reaction"),
        @Json(name = "researching_material_efficiency") researchingMaterialEfficiency("researching_material_efficiency"),
        @Json(name = "researching_technology") researchingTechnology("researching_technology"),
        @Json(name = "researching_time_efficiency") researchingTimeEfficiency("researching_time_efficiency"),
        @Json(name = "reverse_engineering") reverseEngineering("reverse_engineering");
    }
}
