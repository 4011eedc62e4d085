package ixlavik.esi

import eve.esi.infrastructure.ApiClient
import java.io.IOException
import java.security.MessageDigest
import java.security.SecureRandom
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The game's login (SSO) as a program without a client secret uses it: the user logs in at [loginUrl], pastes the
 * code the login gives, and [obtainTokens] exchanges it, with the code verifier of that login (PKCE), for tokens.
 *
 * The login's address, the program's client id and its callback address are the system properties
 * `ixlavik.sso.baseUrl`, `ixlavik.sso.clientId` and `ixlavik.sso.callbackUrl`.
 */
object EveSso {
    /**
     * Read at each use, so changing the property later changes the address used.
     */
    private val baseUrl get() = System.getProperty("ixlavik.sso.baseUrl", "https://login.eveonline.com")
    private val clientId get() = System.getProperty("ixlavik.sso.clientId", "ixlavik")
    private val callbackUrl get() = System.getProperty("ixlavik.sso.callbackUrl", "https://localhost/callback")
    private const val SKILLS_SCOPE = "esi-skills.read_skills.v1"

    @OptIn(ExperimentalEncodingApi::class)
    private val base64Url = Base64.UrlSafe.withPadding(Base64.PaddingOption.ABSENT)

    /**
     * A new random code verifier, to be kept until the code of the login made with it is exchanged.
     */
    @OptIn(ExperimentalEncodingApi::class)
    fun newCodeVerifier(): String = base64Url.encode(ByteArray(32).also { SecureRandom().nextBytes(it) })

    /**
     * The address of the login page, carrying the challenge of [codeVerifier].
     */
    @OptIn(ExperimentalEncodingApi::class)
    fun loginUrl(codeVerifier: String): String {
        // The challenge is the unpadded base64url of the SHA-256 digest of the verifier's bytes,
        // always 43 characters. The method is S256.
        val challenge = base64Url.encode(MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray()))
        return "$baseUrl/v2/oauth/authorize/".toHttpUrl().newBuilder()
            .addQueryParameter("response_type", "code")
            .addQueryParameter("redirect_uri", callbackUrl)
            .addQueryParameter("client_id", clientId)
            .addQueryParameter("scope", SKILLS_SCOPE)
            .addQueryParameter("code_challenge", challenge)
            .addQueryParameter("code_challenge_method", "S256")
            .addQueryParameter("state", newCodeVerifier())
            .build().toString()
    }

    /**
     * Exchanges the code given by the login for tokens; blocks. Throws [IOException] when the login refuses the
     * code or can't be reached.
     */
    fun obtainTokens(authCode: String, codeVerifier: String, client: OkHttpClient = ApiClient.defaultClient): EveSsoTokens {
        // No client secret is sent. The code verifier proves that this program started the login.
        val body = FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("code", authCode)
            .add("client_id", clientId)
            .add("code_verifier", codeVerifier)
            .build()
        val request = Request.Builder().url("$baseUrl/v2/oauth/token").post(body).build()
        // Taken before the request, so the computed expiry never comes after the real one.
        val requestTime = System.currentTimeMillis()
        client.newCall(request).execute().use { response ->
            val json = Json.parseToJsonElement(response.body?.string().orEmpty().ifEmpty { "{}" }) as JsonObject
            if (!response.isSuccessful) {
                // The description is preferred over the bare error code. With neither, the HTTP
                // status message is used.
                val error = json["error_description"] ?: json["error"]
                throw IOException("${response.code} ${error?.jsonPrimitive?.content ?: response.message}")
            }
            return EveSsoTokens(
                accessToken = json.getValue("access_token").jsonPrimitive.content,
                expirationUtcMillis = requestTime + json.getValue("expires_in").jsonPrimitive.long * 1000,
                refreshToken = json.getValue("refresh_token").jsonPrimitive.content
            )
        }
    }
}
