package eve.esi.models

import com.squareup.moshi.Json

/**
 * position object: a point in space, in metres
 *
 * @param x x number
 * @param y y number
 * @param z z number
 */
data class GetUniverseSystemsSystemIdPosition(

    @Json(name = "x")
    val x: Double,

    @Json(name = "y")
    val y: Double,

    @Json(name = "z")
    val z: Double
)

/**
 * All these responses carry the same x/y/z object and share this one class, so a change to it
 * reaches every one of them.
 */
typealias GetKillmailsKillmailIdKillmailHashPosition = GetUniverseSystemsSystemIdPosition
typealias GetUniverseAsteroidBeltsAsteroidBeltIdPosition = GetUniverseSystemsSystemIdPosition
typealias GetUniverseConstellationsConstellationIdPosition = GetUniverseSystemsSystemIdPosition
typealias GetUniverseMoonsMoonIdPosition = GetUniverseSystemsSystemIdPosition
typealias GetUniversePlanetsPlanetIdPosition = GetUniverseSystemsSystemIdPosition
typealias PostCharactersCharacterIdAssetsLocationsPosition = GetUniverseSystemsSystemIdPosition
typealias PostCorporationsCorporationIdAssetsLocationsPosition = GetUniverseSystemsSystemIdPosition
