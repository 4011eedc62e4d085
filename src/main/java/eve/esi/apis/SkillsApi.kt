package eve.esi.apis

import com.squareup.moshi.Json
import eve.esi.infrastructure.ApiClient
import eve.esi.infrastructure.ClientError
import eve.esi.infrastructure.ClientException
import eve.esi.infrastructure.RequestConfig
import eve.esi.infrastructure.RequestMethod
import eve.esi.infrastructure.ServerError
import eve.esi.infrastructure.ServerException
import eve.esi.infrastructure.Success
import eve.esi.models.GetCharactersCharacterIdSkillsOk
import java.io.IOException
import okhttp3.OkHttpClient

/**
 * Each instance sends its requests to basePath through client; both default to values shared by
 * every API class.
 */
class SkillsApi(basePath: kotlin.String = defaultBasePath, client: OkHttpClient = ApiClient.defaultClient) : ApiClient(basePath, client) {
    companion object {
        // Read on each use, so a program or test that sets the property after a first call is still heard.
        @JvmStatic
        val defaultBasePath: String get() = DefaultBasePath()
    }

    /**
     * Enumeration of datasource
     *
     * Values: tranquility
     */
    enum class DatasourceGetCharactersCharacterIdSkills(val value: kotlin.String) {
        /**
         * The Json name feeds the JSON mapping, while value is the string sent as the datasource
         * query parameter; the two must stay equal.
         */
        @Json(name = "tranquility") tranquility("tranquility");
    }

    /**
     * Get character skills
     *
     * List all trained skills for the given character
     * @param characterId An EVE character ID
     * @param datasource The server name you would like data from (optional, default to tranquility)
     * @param ifNoneMatch ETag from a previous request (optional)
     * @param token Access token to use if unable to set a header (optional)
     * @return GetCharactersCharacterIdSkillsOk
     */
    @Throws(IllegalStateException::class, IOException::class, UnsupportedOperationException::class, ClientException::class, ServerException::class)
    fun getCharactersCharacterIdSkills(characterId: kotlin.Int, datasource: DatasourceGetCharactersCharacterIdSkills? = DatasourceGetCharactersCharacterIdSkills.tranquility, ifNoneMatch: kotlin.String? = null, token: kotlin.String? = null) : GetCharactersCharacterIdSkillsOk {
        // A null datasource or token leaves the parameter out rather than sending it empty.
        // datasource defaults to tranquility, so only an explicit null drops it.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>().apply {
            if (datasource != null) { put("datasource", listOf(datasource.value)) }
            if (token != null) { put("token", listOf(token)) }
        }
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            if (ifNoneMatch != null) { put("If-None-Match", ifNoneMatch) }
            put("Accept", "application/json")
        }
        // requiresAuthentication lets the base class add a bearer header from accessToken when no
        // Authorization header is set. The token query parameter is sent either way.
        val localVariableConfig = RequestConfig<Unit>(
                method = RequestMethod.GET,
                path = "/v4/characters/$characterId/skills/",
                query = localVariableQuery,
                headers = localVariableHeaders,
                requiresAuthentication = true
        )

        // A Success with an empty body carries null data, and this cast then throws. Informational
        // and Redirection answers reach the else branch.
        return when (val localVarResponse = request<Unit, GetCharactersCharacterIdSkillsOk>(localVariableConfig)) {
            is Success<*> -> localVarResponse.data as GetCharactersCharacterIdSkillsOk
            is ClientError<*> -> throw ClientException("Client error : ${localVarResponse.statusCode} ${localVarResponse.message.orEmpty()}", localVarResponse.statusCode, localVarResponse)
            is ServerError<*> -> throw ServerException("Server error : ${localVarResponse.statusCode} ${localVarResponse.message.orEmpty()} ${localVarResponse.body}", localVarResponse.statusCode, localVarResponse)
            else -> throw UnsupportedOperationException("Client does not support ${localVarResponse.responseType} responses.")
        }
    }
}
