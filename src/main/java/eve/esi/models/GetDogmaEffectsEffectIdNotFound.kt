package eve.esi.models

import com.squareup.moshi.Json

/**
 * 404 not found model
 *
 * @param `error` Not found message
 */

data class GetDogmaEffectsEffectIdNotFound(
    /* Not found message */
    @Json(name = "error")
    val `error`: String? = null
)
