package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

/**
 * @param activityId activity_id integer
 * @param blueprintId blueprint_id integer
 * @param blueprintLocationId blueprint_location_id integer
 * @param blueprintTypeId blueprint_type_id integer
 * @param duration duration integer
 * @param endDate end_date string
 * @param facilityId facility_id integer
 * @param installerId installer_id integer
 * @param jobId job_id integer
 * @param locationId location_id integer
 * @param outputLocationId output_location_id integer
 * @param runs runs integer
 * @param startDate start_date string
 * @param status status string
 * @param completedCharacterId completed_character_id integer
 * @param completedDate completed_date string
 * @param cost cost number
 * @param licensedRuns licensed_runs integer
 * @param pauseDate pause_date string
 * @param probability probability number
 * @param productTypeId product_type_id integer
 * @param successfulRuns successful_runs integer
 */

data class GetCorporationsCorporationIdIndustryJobs200Ok (
        @Json(name = "activity_id")
        val activityId: kotlin.Int,

        /* blueprint_id integer */
        @Json(name = "blueprint_id")
        val blueprintId: kotlin.Long,

        /* blueprint_location_id integer */
        @Json(name = "blueprint_location_id")
        val blueprintLocationId: kotlin.Long,

        /* blueprint_type_id integer */
        @Json(name = "blueprint_type_id")
        val blueprintTypeId: kotlin.Int,

        /* duration integer */
        @Json(name = "duration")
        val duration: kotlin.Int,

        /* end_date string */
        @Json(name = "end_date")
        val endDate: OffsetDateTime,

        /* facility_id integer */
        @Json(name = "facility_id")
        val facilityId: kotlin.Long,

        /* installer_id integer */
        @Json(name = "installer_id")
        val installerId: kotlin.Int,

        /* job_id integer */
        @Json(name = "job_id")
        val jobId: kotlin.Int,

        /* location_id integer */
        @Json(name = "location_id")
        val locationId: kotlin.Long,

        /* output_location_id integer */
        @Json(name = "output_location_id")
        val outputLocationId: kotlin.Long,

        /* runs integer */
        @Json(name = "runs")
        val runs: kotlin.Int,

        /* start_date string */
        @Json(name = "start_date")
        val startDate: OffsetDateTime,

        /* status string */
        @Json(name = "status")
        val status: GetCorporationsCorporationIdIndustryJobs200Ok.Status,

        /* completed_character_id integer */
        @Json(name = "completed_character_id")
        val completedCharacterId: kotlin.Int? = null,

        /* completed_date string */
        @Json(name = "completed_date")
        val completedDate: OffsetDateTime? = null,

        /* cost number */
        @Json(name = "cost")
        val cost: kotlin.Double? = null,

        /* licensed_runs integer */
        @Json(name = "licensed_runs")
        val licensedRuns: kotlin.Int? = null,

        /* pause_date string */
        @Json(name = "pause_date")
        val pauseDate: OffsetDateTime? = null,

        /* probability number */
        @Json(name = "probability")
        val probability: kotlin.Float? = null,

        /* product_type_id integer */
        @Json(name = "product_type_id")
        val productTypeId: kotlin.Int? = null,

        /* successful_runs integer */
        @Json(name = "successful_runs")
        val successfulRuns: kotlin.Int? = null
) {

    /**
    * status string
    *
    * Values: active,cancelled,delivered,paused,ready,reverted
    */
    @JsonClass(generateAdapter = false)
    enum class Status(val value: kotlin.String) {
        @Json(name = "active") active("active"),
        @Json(name = "cancelled") cancelled("cancelled"),
        @Json(name = "delivered") delivered("delivered"),
        @Json(name = "paused") paused("paused"),
        /**
         * Because generateAdapter is false, Moshi reads these annotations by reflection at
         * runtime, so code shrinking must keep the enum's constants and their annotations.
         */
        @Json(name = "ready") ready("ready"),
        @Json(name = "reverted") reverted("reverted");
    }

}
