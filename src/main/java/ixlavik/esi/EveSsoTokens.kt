package ixlavik.esi

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Holds the tokens from EVE SSO; character id and name are read from the access token's JWT
 * payload when the object is built.
 */
data class EveSsoTokens(
  val accessToken: String,
  val expirationUtcMillis: Long,
  val refreshToken: String) {

  private val accessTokenPayloadJson: JsonObject = run {
    // Takes the middle of the three dot-separated JWT parts; a token without a dot throws here.
    // The payload is base64url, usually without padding.
    val tokenPayload = accessToken.split('.')[1]
    val tokenPayloadJsonString =
        @OptIn(ExperimentalEncodingApi::class)
        Base64.UrlSafe.withPadding(Base64.PaddingOption.ABSENT_OPTIONAL).decode(tokenPayload).decodeToString()
    Json.parseToJsonElement(tokenPayloadJsonString) as JsonObject
  }

  val characterId: Int = run {
    // The subject has the form "a:b:id", so the third colon-separated field is the character id.
    val fullData = (accessTokenPayloadJson["sub"] as JsonPrimitive).content
    val split = fullData.split(':')
    split[2].toInt()
  }

  val characterName: String = (accessTokenPayloadJson["name"] as JsonPrimitive).content
}
