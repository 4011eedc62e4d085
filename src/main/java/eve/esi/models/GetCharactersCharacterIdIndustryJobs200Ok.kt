package eve.esi.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *
 * @param activityId Job activity ID
 * @param blueprintId The business transaction ID which associates a blueprint with a personal or corporate jobslot
 * @param blueprintLocationId ID of the location from which this blueprint was installedBased on a personal or corporate jobslot, either a char ID, station ID, or structure ID 
 * @param blueprintTypeId Blueprint type ID
 * @param duration Job duration in seconds
 * @param endDate Date and time when this job finished
 * @param facilityId ID of the facility where industry job is running
 * @param installerId Character ID of the job installer
 * @param jobId Unique job ID
 * @param outputLocationId ID of the location to which the output of this job will be deliveredBased on a personal or corporate jobslot, either a char ID, station ID, or structure ID 
 * @param runs Number of runs of this job
 * @param startDate Date and time when this job started
 * @param stationId ID of the station where industry job is running
 * @param status Job status
 * @param completedCharacterId Character ID which concluded this job
 * @param completedDate Date and time when this job was completed
 * @param cost ISK spent on the job installation
 * @param licensedRuns Number of runs blueprint is licensed for
 * @param pauseDate Date and time when this job was paused (i.e. time when the container was anchored)
 * @param probability Chance of job success
 * @param productTypeId ID of the product item
 * @param successfulRuns Number of successful runs for this job. Decryptors have no impact on this value.
 */
data class GetCharactersCharacterIdIndustryJobs200Ok (
    /* Job activity ID */
    @Json(name = "activity_id")
    val activityId: kotlin.Int,

    /* The business transaction ID which associates a blueprint with a personal or corporate jobslot */
    @Json(name = "blueprint_id")
    val blueprintId: kotlin.Long,

    /* ID of the location from which this blueprint was installed<br> Based on a personal or corporate jobslot, either a char ID, station ID, or structure ID */
    @Json(name = "blueprint_location_id")
    val blueprintLocationId: kotlin.Long,

    /* Blueprint type ID */
    @Json(name = "blueprint_type_id")
    val blueprintTypeId: kotlin.Int,

    /* Job duration in seconds */
    @Json(name = "duration")
    val duration: kotlin.Int,

    /* Date and time when this job finished */
    @Json(name = "end_date")
    val endDate: java.time.OffsetDateTime,

    /* ID of the facility where industry job is running */
    @Json(name = "facility_id")
    val facilityId: kotlin.Long,

    /* Character ID of the job installer */
    @Json(name = "installer_id")
    val installerId: kotlin.Int,

    /* Unique job ID */
    @Json(name = "job_id")
    val jobId: kotlin.Int,

    /* ID of the location to which the output of this job will be delivered<br> Based on a personal or corporate jobslot, either a char ID, station ID, or structure ID */
    @Json(name = "output_location_id")
    val outputLocationId: kotlin.Long,

    /* Number of runs of this job */
    @Json(name = "runs")
    val runs: kotlin.Int,

    /* Date and time when this job started */
    @Json(name = "start_date")
    val startDate: java.time.OffsetDateTime,

    /* ID of the station where industry job is running */
    @Json(name = "station_id")
    val stationId: kotlin.Long,

    /* Job status */
    @Json(name = "status")
    val status: GetCharactersCharacterIdIndustryJobs200Ok.Status,

    /* Character ID which concluded this job */
    @Json(name = "completed_character_id")
    val completedCharacterId: kotlin.Int? = null,

    /* Date and time when this job was completed */
    @Json(name = "completed_date")
    val completedDate: java.time.OffsetDateTime? = null,

    /* ISK spent on the job installation */
    @Json(name = "cost")
    val cost: kotlin.Double? = null,

    /* Number of runs blueprint is licensed for */
    @Json(name = "licensed_runs")
    val licensedRuns: kotlin.Int? = null,

    /* Date and time when this job was paused (i.e. time when the container was anchored) */
    @Json(name = "pause_date")
    val pauseDate: java.time.OffsetDateTime? = null,

    /* Chance of job success */
    @Json(name = "probability")
    val probability: kotlin.Float? = null,

    /* ID of the product item */
    @Json(name = "product_type_id")
    val productTypeId: kotlin.Int? = null,

    /* Number of successful runs for this job. Decryptors have no impact on this value. */
    @Json(name = "successful_runs")
    val successfulRuns: kotlin.Int? = null
) {

    /**
     * Job status
     *
     * Values: active, cancelled, delivered, paused, ready, reverted
     */

    @JsonClass(generateAdapter = false)
    enum class Status(val value: kotlin.String) {
        @Json(name = "active") active("active"),
        @Json(name = "cancelled") cancelled("cancelled"),
        @Json(name = "delivered") delivered("delivered"),
        @Json(name = "paused") paused("paused"),
        /**
         * ready and delivered can both appear for a finished job. Of the six values, only paused
         * pairs with pauseDate. completedDate and completedCharacterId are nullable and have no
         * default besides null, so callers must handle their absence for any status rather than
         * infer it from this enum.
         */
        @Json(name = "ready") ready("ready"),
        /**
         * The semicolon ends the constant list. It is required only if members are later added to
         * the enum body, and removing it now changes nothing.
         */
        @Json(name = "reverted") reverted("reverted");
    }
}
