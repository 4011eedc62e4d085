package eve.esi.models

import com.squareup.moshi.Json

/**
 * One moon extraction. Every field is required, so Moshi rejects a reply missing any of them.
 * Times are offset-aware; the three times order start, arrival, then natural decay.
 */
data class GetCorporationCorporationIdMiningExtractions200Ok (

    /* Time at which the chunk being extracted will arrive and can be fractured by the moon drill */
    @Json(name = "chunk_arrival_time")
    val chunkArrivalTime: java.time.OffsetDateTime,

    /* Time at which this extraction was started */
    @Json(name = "extraction_start_time")
    val extractionStartTime: java.time.OffsetDateTime,

    /* ID of the moon from which this extraction occurred */
    @Json(name = "moon_id")
    val moonId: kotlin.Int,

    /* Time at which the chunk being extracted will naturally fracture if not stopped beforehand */
    @Json(name = "natural_decay_time")
    val naturalDecayTime: java.time.OffsetDateTime,

    /* The structure that performed this extraction */
    @Json(name = "structure_id")
    val structureId: kotlin.Long
)
