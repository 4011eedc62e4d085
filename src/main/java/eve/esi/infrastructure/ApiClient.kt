package eve.esi.infrastructure

import com.squareup.moshi.adapter
import java.io.File
import java.nio.file.Files
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.internal.EMPTY_REQUEST

/**
 * The base of the generated API classes: builds each operation's request on [baseUrl], sends it with [client]
 * (synchronously) and sorts the answer by the class of its status code.
 */
open class ApiClient(val baseUrl: String, val client: OkHttpClient) {
    /**
     * Shared by every API class, so one change applies to all of them.
     */
    companion object {
        /**
         * The header name that updateAuthParams checks and fills.
         */
        const val Authorization = "Authorization"

        /**
         * The system property that gives the API's address; the APIs' default base path reads it.
         */
        const val baseUrlKey = "eve.esi.baseUrl"

        /**
         * The address used when [baseUrlKey] is not set.
         */
        const val defaultBaseUrl = "https://esi.evetech.net"

        /**
         * Sent as the bearer token by operations that require authentication, unless they already carry one.
         */
        @Volatile
        var accessToken: String? = null

        /**
         * Built on first use and shared by every API given the default, so they share its
         * connection pool and settings.
         */
        @JvmStatic
        val defaultClient: OkHttpClient by lazy { OkHttpClient() }
    }

    /**
     * Changes requestConfig.headers in place. A header the caller set wins, an empty one counts as
     * unset, and a null accessToken adds nothing.
     */
    protected fun <T> updateAuthParams(requestConfig: RequestConfig<T>) {
        if (requestConfig.requiresAuthentication && requestConfig.headers[Authorization].isNullOrEmpty()) {
            accessToken?.let { requestConfig.headers[Authorization] = "Bearer $it" }
        }
    }

    /**
     * probeContentType returns null when it cannot tell the type; the generic binary type is used
     * then.
     */
    protected fun guessContentTypeFromFile(file: File): String =
        Files.probeContentType(file.toPath()) ?: "application/octet-stream"

    /**
     * A null value becomes an empty string.
     */
    protected fun parameterToString(value: Any?): String = value?.toString().orEmpty()

    /**
     * Decodes a JSON body (or one without a media type) into a [T]; an empty body gives null.
     */
    @OptIn(ExperimentalStdlibApi::class)
    protected inline fun <reified T> responseBody(body: ResponseBody?, mediaType: String?): T? {
        // string() reads the body and closes it, so a body can be read only once.
        val bodyContent = body?.string() ?: return null
        if (bodyContent.isEmpty()) return null
        // mediaType arrives lowercased and without parameters. "application/problem+json" passes
        // this check; "text/plain" throws.
        if (mediaType != null && !(mediaType.startsWith("application/") && mediaType.endsWith("json"))) {
            throw UnsupportedOperationException("responseBody currently only supports JSON body.")
        }
        return Serializer.moshi.adapter<T>().fromJson(bodyContent)
    }

    /**
     * Sends the request that [requestConfig] describes, with a JSON body if it has one, and returns the answer.
     */
    @OptIn(ExperimentalStdlibApi::class)
    protected inline fun <reified I, reified T> request(requestConfig: RequestConfig<I>): ApiResponse<T?> {
        // Parsed again on every request; an unparsable baseUrl fails here, before anything is
        // sent.
        val httpUrl = baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")
        // Runs before the headers are copied into the request, so the Authorization it adds is
        // sent.
        updateAuthParams(requestConfig)
        // The path goes in as already-encoded segments, so its values must be URL-safe. The
        // leading slash is trimmed so it adds no empty segment; a trailing slash is kept. Each
        // query value is encoded and sent as its own repeated parameter.
        val url = httpUrl.newBuilder().addEncodedPathSegments(requestConfig.path.trimStart('/')).apply {
            requestConfig.query.forEach { (name, values) -> values.forEach { addQueryParameter(name, it) } }
        }.build()
        val headers = requestConfig.headers
        // Content-Type defaults to JSON only when there is a body.
        if (requestConfig.body != null && headers["Content-Type"].isNullOrEmpty()) {
            headers["Content-Type"] = "application/json"
        }
        if (headers["Accept"].isNullOrEmpty()) {
            headers["Accept"] = "application/json"
        }
        // Methods that require a body get an empty one when the config has none.
        val body = requestConfig.body?.let {
            Serializer.moshi.adapter<I>().toJson(it).toRequestBody(headers["Content-Type"]?.toMediaTypeOrNull())
        } ?: EMPTY_REQUEST
        val builder = Request.Builder().url(url)
        // The builder calls change the builder itself, so their results can be dropped. GET, HEAD
        // and OPTIONS send no body.
        when (requestConfig.method) {
            RequestMethod.GET -> builder
            RequestMethod.HEAD -> builder.head()
            RequestMethod.DELETE -> builder.delete(body)
            RequestMethod.OPTIONS -> builder.method("OPTIONS", null)
            RequestMethod.PATCH -> builder.patch(body)
            RequestMethod.POST -> builder.post(body)
            RequestMethod.PUT -> builder.put(body)
        }
        headers.forEach { (name, value) -> builder.addHeader(name, value) }

        // execute() blocks the calling thread until the answer arrives; a network failure throws
        // IOException.
        val response = client.newCall(builder.build()).execute()
        // "Application/JSON; charset=UTF-8" becomes "application/json".
        val mediaType = response.headers["Content-Type"]?.substringBefore(";")?.lowercase(Locale.US)
        val responseHeaders = response.headers.toMultimap()
        // Only a success body is decoded; error bodies are kept as raw strings. Any code the first
        // four checks miss becomes a ServerError.
        return when {
            response.isRedirect -> Redirection(response.code, responseHeaders)
            response.isInformational -> Informational(response.message, response.code, responseHeaders)
            response.isSuccessful -> Success(responseBody<T>(response.body, mediaType), response.code, responseHeaders)
            response.isClientError -> ClientError(response.message, response.body?.string(), response.code, responseHeaders)
            else -> ServerError(response.message, response.body?.string(), response.code, responseHeaders)
        }
    }
}
