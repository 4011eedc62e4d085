package eve.esi.infrastructure

/**
 * Each value matches one ApiResponse subclass; SkillsApi reports it when it cannot handle an
 * answer.
 */
enum class ResponseType {
    Success, Informational, Redirection, ClientError, ServerError
}

/**
 * The outcome of one request, by the class of its status code; only a Success carries decoded data.
 */
abstract class ApiResponse<T>(val responseType: ResponseType) {
    /**
     * -1 when no status code was given.
     */
    abstract val statusCode: Int
    abstract val headers: Map<String, List<String>>
}

/**
 * request builds this with T nullable, so data is null for an empty body.
 */
class Success<T>(
    val data: T,
    override val statusCode: Int = -1,
    override val headers: Map<String, List<String>> = mapOf()
) : ApiResponse<T>(ResponseType.Success)

class Informational<T>(
    val statusText: String,
    override val statusCode: Int = -1,
    override val headers: Map<String, List<String>> = mapOf()
) : ApiResponse<T>(ResponseType.Informational)

class Redirection<T>(
    override val statusCode: Int = -1,
    override val headers: Map<String, List<String>> = mapOf()
) : ApiResponse<T>(ResponseType.Redirection)

/**
 * request stores the raw body text here, or null when there is no body.
 */
class ClientError<T>(
    val message: String? = null,
    val body: Any? = null,
    override val statusCode: Int = -1,
    override val headers: Map<String, List<String>> = mapOf()
) : ApiResponse<T>(ResponseType.ClientError)

class ServerError<T>(
    val message: String? = null,
    val body: Any? = null,
    override val statusCode: Int = -1,
    override val headers: Map<String, List<String>> = mapOf()
) : ApiResponse<T>(ResponseType.ServerError)

/**
 * Thrown by the plain calls for a 4xx answer; [response] keeps its body and headers.
 */
open class ClientException(message: String? = null, val statusCode: Int = -1, val response: ApiResponse<*>? = null) :
    RuntimeException(message)

/**
 * Thrown by the plain calls for a 5xx answer; [response] keeps its body and headers.
 */
open class ServerException(message: String? = null, val statusCode: Int = -1, val response: ApiResponse<*>? = null) :
    RuntimeException(message)

/**
 * OkHttp gives isSuccessful and isRedirect but not these. Both ranges are inclusive.
 */
val okhttp3.Response.isInformational: Boolean get() = code in 100..199

val okhttp3.Response.isClientError: Boolean get() = code in 400..499
