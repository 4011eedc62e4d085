package eve.esi.apis

import com.squareup.moshi.Json
import eve.esi.infrastructure.ApiClient
import eve.esi.infrastructure.ApiResponse
import eve.esi.infrastructure.ClientError
import eve.esi.infrastructure.ClientException
import eve.esi.infrastructure.RequestConfig
import eve.esi.infrastructure.RequestMethod
import eve.esi.infrastructure.ResponseType
import eve.esi.infrastructure.ServerError
import eve.esi.infrastructure.ServerException
import eve.esi.infrastructure.Success
import eve.esi.infrastructure.toMultiValue
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class RoutesApi(basePath: kotlin.String = defaultBasePath, client: OkHttpClient = ApiClient.defaultClient) : ApiClient(basePath, client) {
    companion object {
        @JvmStatic
        val defaultBasePath: String by lazy(DefaultBasePath)
    }

    /**
     * Enumeration of datasource
     *
     * Values: tranquility
     */
    enum class DatasourceGetRouteOriginDestination(val value: kotlin.String) {
        @Json(name = "tranquility") tranquility("tranquility");
    }

    /**
     * Enumeration of flag
     *
     * Values: shortest,secure,insecure
     */
    enum class FlagGetRouteOriginDestination(val value: kotlin.String) {
        @Json(name = "shortest") shortest("shortest"),
        @Json(name = "secure") secure("secure"),
        @Json(name = "insecure") insecure("insecure");
    }

    /**
     * Get a route
     *
     * Get the systems in route from an origin to a destination
     * @param destination destination solar system ID
     * @param origin origin solar system ID
     * @param avoid avoid solar system ID(s) (optional)
     * @param connections connected solar system pairs (optional)
     * @param datasource  (optional, default to tranquility)
     * @param flag Route security preference (optional, default to shortest)
     * @param ifNoneMatch ETag from a previous request (optional)
     * @return kotlin.collections.List<kotlin.Int>
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalStateException::class, IOException::class, UnsupportedOperationException::class, ClientException::class, ServerException::class)
    fun getRouteOriginDestination(destination: kotlin.Int, origin: kotlin.Int, avoid: kotlin.collections.Set<kotlin.Int>? = null, connections: kotlin.collections.Set<kotlin.collections.Set<kotlin.Int>>? = null, datasource: DatasourceGetRouteOriginDestination? = DatasourceGetRouteOriginDestination.tranquility, flag: FlagGetRouteOriginDestination? = FlagGetRouteOriginDestination.shortest, ifNoneMatch: kotlin.String? = null) : kotlin.collections.List<kotlin.Int> {
        val localVarResponse = getRouteOriginDestinationWithHttpInfo(destination = destination, origin = origin, avoid = avoid, connections = connections, datasource = datasource, flag = flag, ifNoneMatch = ifNoneMatch)

        return when (localVarResponse.responseType) {
            // The cast is unchecked because generics are erased; a body that is not a list of Ints
            // fails only later, when an element is read.
            ResponseType.Success -> (localVarResponse as Success<*>).data as kotlin.collections.List<kotlin.Int>
            // Only Success returns a value; every other response type ends in an exception, so
            // callers needing the status code or headers should use the WithHttpInfo variant.
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                val localVarError = localVarResponse as ClientError<*>
                throw ClientException("Client error : ${localVarError.statusCode} ${localVarError.message.orEmpty()}", localVarError.statusCode, localVarResponse)
            }
            ResponseType.ServerError -> {
                val localVarError = localVarResponse as ServerError<*>
                // Unlike the client error message, the server error message also carries the
                // response body to aid diagnosis.
                throw ServerException("Server error : ${localVarError.statusCode} ${localVarError.message.orEmpty()} ${localVarError.body}", localVarError.statusCode, localVarResponse)
            }
        }
    }

    /**
     * Get a route
     *
     * Get the systems in route from an origin to a destination
     * @param destination destination solar system ID
     * @param origin origin solar system ID
     * @param avoid avoid solar system ID(s) (optional)
     * @param connections connected solar system pairs (optional)
     * @param datasource  (optional)
     * @param flag Route security preference (optional)
     * @param ifNoneMatch ETag from a previous request (optional)
     * @return ApiResponse<kotlin.collections.List<kotlin.Int>?>
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalStateException::class, IOException::class)
    fun getRouteOriginDestinationWithHttpInfo(destination: kotlin.Int, origin: kotlin.Int, avoid: kotlin.collections.Set<kotlin.Int>?, connections: kotlin.collections.Set<kotlin.collections.Set<kotlin.Int>>?, datasource: DatasourceGetRouteOriginDestination?, flag: FlagGetRouteOriginDestination?, ifNoneMatch: kotlin.String?) : ApiResponse<kotlin.collections.List<kotlin.Int>?> {
        val localVariableConfig = getRouteOriginDestinationRequestConfig(destination = destination, origin = origin, avoid = avoid, connections = connections, datasource = datasource, flag = flag, ifNoneMatch = ifNoneMatch)

        return request<Unit, kotlin.collections.List<kotlin.Int>>(
                localVariableConfig
        )
    }

    fun getRouteOriginDestinationRequestConfig(destination: kotlin.Int, origin: kotlin.Int, avoid: kotlin.collections.Set<kotlin.Int>?, connections: kotlin.collections.Set<kotlin.collections.Set<kotlin.Int>>?, datasource: DatasourceGetRouteOriginDestination?, flag: FlagGetRouteOriginDestination?, ifNoneMatch: kotlin.String?) : RequestConfig<Unit> {
        val localVariableBody = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>().apply {
            // Null leaves the parameter out entirely, while an empty set still sends the key; the
            // set is turned into a list first because toMultiValue takes a list.
            if (avoid != null) { put("avoid", toMultiValue(avoid.toList(), "csv")) }
            // Each inner set is rendered by toString inside the csv join, so nested pairs are not
            // flattened into one list of IDs; an empty outer set still adds the key with no pairs.
            if (connections != null) { put("connections", toMultiValue(connections.toList(), "csv")) }
            // Defaults in the public getter mean datasource and flag are normally sent; passing
            // null explicitly omits them and leaves the choice to the server.
            if (datasource != null) { put("datasource", listOf(datasource.value)) }
            if (flag != null) { put("flag", listOf(flag.value)) }
        }
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            // Sending the ETag from an earlier call lets the server answer 304 Not Modified, which
            // falls in the Redirection range and makes the plain getter throw rather than return
            // cached data.
            if (ifNoneMatch != null) { put("If-None-Match", ifNoneMatch.toString()) }
            // Always set last, so the Accept value cannot be displaced by the conditional header
            // above.
            put("Accept", "application/json")
        }

        return RequestConfig(
                method = RequestMethod.GET,
                path = "/v1/route/{origin}/{destination}/".replace("{"+"destination"+"}", encodeURIComponent(destination.toString())).replace("{"+"origin"+"}", encodeURIComponent(origin.toString())),
                query = localVariableQuery,
                headers = localVariableHeaders,
                requiresAuthentication = false,
                body = localVariableBody
        )
    }

    /**
     * Borrows OkHttp's path-segment encoder by building a throwaway URL on a dummy host and
     * reading back its only segment, so characters such as "/" or spaces come out escaped rather
     * than splitting the path.
     */
    private fun encodeURIComponent(uriComponent: kotlin.String): kotlin.String =
            HttpUrl.Builder().scheme("http").host("localhost").addPathSegment(uriComponent).build().encodedPathSegments[0]
}
