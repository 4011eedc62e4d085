/*
 * Runs a character-scoped substring search as one blocking OkHttp call.
 * getCharactersCharacterIdSearch calls getCharactersCharacterIdSearchWithHttpInfo, which gets the
 * method, path, query and headers from getCharactersCharacterIdSearchRequestConfig. It then builds
 * the URL and Request, executes the call, and wraps the reply as a Redirection, Informational,
 * Success, ClientError or ServerError. The outer method turns that wrapper into either the parsed
 * GetCharactersCharacterIdSearchOk or a thrown exception. The nested enums fix the allowed wire
 * strings for categories, languages and datasource, and their value fields are the text that goes
 * into the query string and headers.
 */
package eve.esi.apis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import eve.esi.infrastructure.ApiClient
import eve.esi.infrastructure.ApiResponse
import eve.esi.infrastructure.ClientError
import eve.esi.infrastructure.ClientException
import eve.esi.infrastructure.Informational
import eve.esi.infrastructure.PartConfig
import eve.esi.infrastructure.Redirection
import eve.esi.infrastructure.RequestConfig
import eve.esi.infrastructure.RequestMethod
import eve.esi.infrastructure.ResponseType
import eve.esi.infrastructure.Serializer
import eve.esi.infrastructure.ServerError
import eve.esi.infrastructure.ServerException
import eve.esi.infrastructure.Success
import eve.esi.infrastructure.isClientError
import eve.esi.infrastructure.isInformational
import eve.esi.infrastructure.toMultiValue
import eve.esi.models.GetCharactersCharacterIdSearchOk
import java.io.File
import java.io.IOException
import java.util.Locale
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.EMPTY_REQUEST

/**
 * Both constructor arguments have defaults, so SearchApi() works with no arguments. The base path
 * and OkHttpClient are handed to ApiClient, and the members this class uses without declaring them
 * (baseUrl, client, updateAuthParams, parameterToString, guessContentTypeFromFile, responseBody)
 * come from that base.
 */
class SearchApi(basePath: kotlin.String = defaultBasePath, client: OkHttpClient = ApiClient.defaultClient) : ApiClient(basePath, client) {
    /**
     * Holds the shared default base path used by the constructor's first parameter.
     */
    companion object {
        /**
         * Exposes defaultBasePath to Java callers as a static getter on SearchApi, not only
         * through the Companion object.
         */
        @JvmStatic
        val defaultBasePath: String by lazy(DefaultBasePath)
    }

    /**
     * Search on a string
     * Search for entities that match a given sub-string.
     *
     * @param characterId An EVE character ID
     * @param categories Type of entities to search for
     * @param search The string to search on
     * @param acceptLanguage Language to use in the response (default: en)
     * @param datasource The server name you would like data from (default: tranquility)
     * @param ifNoneMatch ETag from a previous request. A 304 will be returned if this matches the current ETag
     * @param language Language to use in the response, takes precedence over Accept-Language (default: en)
     * @param strict Whether the search should be a strict match (default: false)
     * @param token Access token to use if unable to set a header (default: null)
     * @return GetCharactersCharacterIdSearchOk
     * @throws UnsupportedOperationException If the API returns an informational or redirection response
     * @throws ClientException If the API returns a client error response
     * @throws ServerException If the API returns a server error response
     */
    @Throws(IllegalStateException::class, IOException::class, UnsupportedOperationException::class, ClientException::class, ServerException::class)
    fun getCharactersCharacterIdSearch(characterId: kotlin.Int, categories: kotlin.collections.List<CategoriesGetCharactersCharacterIdSearch>, search: kotlin.String, acceptLanguage: AcceptLanguageGetCharactersCharacterIdSearch? = AcceptLanguageGetCharactersCharacterIdSearch.en, datasource: DatasourceGetCharactersCharacterIdSearch? = DatasourceGetCharactersCharacterIdSearch.tranquility, ifNoneMatch: kotlin.String? = null, language: LanguageGetCharactersCharacterIdSearch? = LanguageGetCharactersCharacterIdSearch.en, strict: kotlin.Boolean? = false, token: kotlin.String? = null) : GetCharactersCharacterIdSearchOk {
        // The defaults declared on this method (en, tranquility, en, false) apply only here,
        // because the WithHttpInfo variant has no defaults. Any argument that reaches that variant
        // as null is simply left out of the request.
        val localVariableResponse = getCharactersCharacterIdSearchWithHttpInfo(characterId = characterId, categories = categories, search = search, acceptLanguage = acceptLanguage, datasource = datasource, ifNoneMatch = ifNoneMatch, language = language, strict = strict, token = token)

        // The when lists every ResponseType, so it needs no else. Only Success returns a value,
        // and every other kind of response ends in an exception.
        return when (localVariableResponse.responseType) {
            // Narrows the generic wrapper to Success and casts its payload to the model type that
            // responseBody produced.
            ResponseType.Success -> (localVariableResponse as Success<*>).data as GetCharactersCharacterIdSearchOk
            // Informational and redirection replies are not followed or handled here. They surface
            // as UnsupportedOperationException rather than as ClientException or ServerException.
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            // For a 4xx-style reply the message reads like "Client error : 404 Not Found". The
            // whole response wrapper is attached to the exception so callers can read its headers
            // and body.
            ResponseType.ClientError -> {
                val localVarError = localVariableResponse as ClientError<*>
                throw ClientException("Client error : ${localVarError.statusCode} ${localVarError.message.orEmpty()}", localVarError.statusCode, localVariableResponse)
            }
            // Unlike the client error case, the server error message also includes the body text
            // that was read from the response.
            ResponseType.ServerError -> {
                val localVarError = localVariableResponse as ServerError<*>
                throw ServerException("Server error : ${localVarError.statusCode} ${localVarError.message.orEmpty()} ${localVarError.body}", localVarError.statusCode, localVariableResponse)
            }
        }
    }

    /**
     * Search on a string
     * Search for entities that match a given sub-string.
     *
    @return ApiResponse<GetCharactersCharacterIdSearchOk?>
     */
    @Throws(IllegalStateException::class, IOException::class)
    fun getCharactersCharacterIdSearchWithHttpInfo(characterId: kotlin.Int, categories: kotlin.collections.List<CategoriesGetCharactersCharacterIdSearch>, search: kotlin.String, acceptLanguage: AcceptLanguageGetCharactersCharacterIdSearch?, datasource: DatasourceGetCharactersCharacterIdSearch?, ifNoneMatch: kotlin.String?, language: LanguageGetCharactersCharacterIdSearch?, strict: kotlin.Boolean?, token: kotlin.String?) : ApiResponse<GetCharactersCharacterIdSearchOk?> {
        // Every per-call detail (method, path, query, headers, body) comes from the config. The
        // rest of this method is generic request building that does not depend on the search
        // operation.
        val localVariableConfig = getCharactersCharacterIdSearchRequestConfig(characterId = characterId, categories = categories, search = search, acceptLanguage = acceptLanguage, datasource = datasource, ifNoneMatch = ifNoneMatch, language = language, strict = strict, token = token)

        // The declared type is Any? because the body branches below test it with is File, is
        // ByteArray and map casts.
        val localVariableBody: Any? = localVariableConfig.body
        val localVariableQuery = localVariableConfig.query
        val localVariableHeaders = localVariableConfig.headers
        // An unparseable baseUrl fails here with IllegalStateException, before any network
        // activity takes place.
        val localVariableBaseUrl = baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")

        // Runs after the config is built and before its query and headers are turned into the URL
        // and Request. This ordering lets authentication data applied to the config take part in
        // the request, since the config has requiresAuthentication set.
        updateAuthParams(localVariableConfig)

        val localVariableUrlBuilder = localVariableBaseUrl.newBuilder()

        // The leading slash is stripped so the operation path is appended as relative segments
        // after the base URL's own path. For example, "/v3/characters/12345/search/" is added as
        // "v3/characters/12345/search/", and its trailing slash is kept as an empty final segment.
        localVariableUrlBuilder.addEncodedPathSegments(localVariableConfig.path.trimStart('/'))
        // Each query key maps to a list of values, and each value becomes its own key=value pair,
        // so one key can repeat. addQueryParameter percent-encodes the values, so a search of "a
        // b" is sent as search=a%20b.
        localVariableQuery.forEach { query ->
            query.value.forEach { queryValue ->
                localVariableUrlBuilder.addQueryParameter(query.key, queryValue)
            }
        }
        // The URL is fixed at this point, and later header changes do not affect it.
        val localVariableUrl = localVariableUrlBuilder.build()
        // Content-Type is defaulted only when a body exists. A GET with a null body therefore
        // sends no Content-Type header.
        if (localVariableBody != null && localVariableHeaders["Content-Type"].isNullOrEmpty()) {
            localVariableHeaders["Content-Type"] = "application/json"
        }
        // Fills in Accept only if the config did not set one. The search config always sets Accept
        // to application/json itself.
        if (localVariableHeaders["Accept"].isNullOrEmpty()) {
            localVariableHeaders["Accept"] = "application/json"
        }

        // A final guard that the Accept header is present before the request is built.
        if (localVariableHeaders["Accept"].isNullOrEmpty()) {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // Parameters are dropped and the type is lower-cased, so "Application/JSON; charset=utf-8"
        // becomes "application/json". The body branches below compare against this normalized
        // form.
        val contentType = localVariableHeaders["Content-Type"]?.substringBefore(";")?.lowercase(Locale.US)


        // Picks the OkHttp builder for the config's method. Methods that carry a body turn
        // localVariableBody into a RequestBody through one chain of checks, and the first check
        // that matches wins.
        val localVariableRequest : Request = when (localVariableConfig.method) {
            // A File body is streamed from disk. It uses the explicit content type if there is
            // one, otherwise the type guessed from the file.
            RequestMethod.DELETE -> Request.Builder().url(localVariableUrl).delete(localVariableBody.let {
                        if (it is File) {
                            val mediaType = (contentType ?: guessContentTypeFromFile(it)).toMediaTypeOrNull()
                            it.asRequestBody(mediaType)
                        }
                        else if (contentType == "multipart/form-data") {
                            val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                            val partMap = it as Map<String, PartConfig<*>>
                            partMap.forEach { (name, part) ->
                                if (part.body is File) {
                                    // Map plus a pair returns a new map. Content-Disposition
                                    // carries the field name and the File's name as filename, and
                                    // it replaces a part header with exactly the same key.
                                    val partHeaders = part.headers.toMutableMap() +
                                            ("Content-Disposition" to "form-data; name=\"$name\"; filename=\"${part.body.name}\"")
                                    // File parts always use a guessed media type, even when the
                                    // part's own headers name one.
                                    val mediaType = guessContentTypeFromFile(part.body).toMediaTypeOrNull()
                                    multipartBuilder.addPart(partHeaders.toHeaders(), part.body.asRequestBody(mediaType))
                                } else {
                                    // Parts that are not files are turned into text by
                                    // parameterToString and sent with no media type, carrying only
                                    // their name in Content-Disposition.
                                    val partHeaders = part.headers.toMutableMap() +
                                            ("Content-Disposition" to "form-data; name=\"$name\"")
                                    multipartBuilder.addPart(
                                        partHeaders.toHeaders(),
                                        parameterToString(part.body).toRequestBody(null)
                                    )
                                }
                            }
                            // MultipartBody.Builder.build generates the boundary and sets the
                            // multipart/form-data type on the body.
                            multipartBuilder.build()
                        }
                        else if (contentType == "application/x-www-form-urlencoded") {
                            // For url-encoded forms, each map entry is turned into text and added
                            // as a name=value field. FormBody.Builder handles the encoding.
                            val formBuilder = FormBody.Builder()
                            val partMap = it as Map<String, PartConfig<*>>
                            partMap.forEach { (name, part) ->
                                formBuilder.add(name, parameterToString(part.body))
                            }
                            formBuilder.build()
                        }
                        else if (contentType == null || contentType.startsWith("application/") && contentType.endsWith("json")) {
                            // A null body becomes OkHttp's zero-length EMPTY_REQUEST. Otherwise
                            // the object is serialized to JSON text through the shared Moshi
                            // instance, and application/json is used as the media type when none
                            // was given.
                            if(it == null) EMPTY_REQUEST else (Serializer.moshi.adapter(Unit::class.java) as JsonAdapter<Any>).toJson(it).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
                        }
                        else if (contentType == "application/xml") {
                            // An XML content type is rejected outright rather than being sent as
                            // raw text.
                            throw UnsupportedOperationException("xml not currently supported.")
                        }
                        else if (contentType == "application/octet-stream" && it is ByteArray) {
                            it.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                        }
                        else {
                            // Any content type not matched above, such as text/plain, fails before
                            // the call is made.
                            throw UnsupportedOperationException("requestBody currently only supports JSON body, byte body and File body.")
                        }
                    } )
            // GET takes no body, so localVariableBody is never read on this path.
            RequestMethod.GET -> Request.Builder().url(localVariableUrl)
            // HEAD also ignores the body, and the server's reply has no payload.
            RequestMethod.HEAD -> Request.Builder().url(localVariableUrl).head()
            // PATCH uses the same body selection as the DELETE branch above, in the same order of
            // checks.
            RequestMethod.PATCH -> Request.Builder().url(localVariableUrl).patch(localVariableBody.let {
                        if (it is File) {
                            val mediaType = (contentType ?: guessContentTypeFromFile(it)).toMediaTypeOrNull()
                            it.asRequestBody(mediaType)
                        }
                        else if (contentType == "multipart/form-data") {
                            val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                            val partMap = it as Map<String, PartConfig<*>>
                            partMap.forEach { (name, part) ->
                                if (part.body is File) {
                                    val partHeaders = part.headers.toMutableMap() +
                                            ("Content-Disposition" to "form-data; name=\"$name\"; filename=\"${part.body.name}\"")
                                    val mediaType = guessContentTypeFromFile(part.body).toMediaTypeOrNull()
                                    multipartBuilder.addPart(partHeaders.toHeaders(), part.body.asRequestBody(mediaType))
                                } else {
                                    val partHeaders = part.headers.toMutableMap() +
                                            ("Content-Disposition" to "form-data; name=\"$name\"")
                                    multipartBuilder.addPart(
                                        partHeaders.toHeaders(),
                                        parameterToString(part.body).toRequestBody(null)
                                    )
                                }
                            }
                            multipartBuilder.build()
                        }
                        else if (contentType == "application/x-www-form-urlencoded") {
                            val formBuilder = FormBody.Builder()
                            val partMap = it as Map<String, PartConfig<*>>
                            partMap.forEach { (name, part) ->
                                formBuilder.add(name, parameterToString(part.body))
                            }
                            formBuilder.build()
                        }
                        else if (contentType == null || contentType.startsWith("application/") && contentType.endsWith("json")) {
                            if(it == null) EMPTY_REQUEST else (Serializer.moshi.adapter(Unit::class.java) as JsonAdapter<Any>).toJson(it).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
                        }
                        else if (contentType == "application/xml") {
                            throw UnsupportedOperationException("xml not currently supported.")
                        }
                        else if (contentType == "application/octet-stream" && it is ByteArray) {
                            it.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                        }
                        else {
                            throw UnsupportedOperationException("requestBody currently only supports JSON body, byte body and File body.")
                        }
                    } )
            // PUT uses the same body selection as the DELETE branch.
            RequestMethod.PUT -> Request.Builder().url(localVariableUrl).put(localVariableBody.let {
                        if (it is File) {
                            val mediaType = (contentType ?: guessContentTypeFromFile(it)).toMediaTypeOrNull()
                            it.asRequestBody(mediaType)
                        }
                        else if (contentType == "multipart/form-data") {
                            val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                            val partMap = it as Map<String, PartConfig<*>>
                            partMap.forEach { (name, part) ->
                                if (part.body is File) {
                                    val partHeaders = part.headers.toMutableMap() +
                                            ("Content-Disposition" to "form-data; name=\"$name\"; filename=\"${part.body.name}\"")
                                    val mediaType = guessContentTypeFromFile(part.body).toMediaTypeOrNull()
                                    multipartBuilder.addPart(partHeaders.toHeaders(), part.body.asRequestBody(mediaType))
                                } else {
                                    val partHeaders = part.headers.toMutableMap() +
                                            ("Content-Disposition" to "form-data; name=\"$name\"")
                                    multipartBuilder.addPart(
                                        partHeaders.toHeaders(),
                                        parameterToString(part.body).toRequestBody(null)
                                    )
                                }
                            }
                            multipartBuilder.build()
                        }
                        else if (contentType == "application/x-www-form-urlencoded") {
                            val formBuilder = FormBody.Builder()
                            val partMap = it as Map<String, PartConfig<*>>
                            partMap.forEach { (name, part) ->
                                formBuilder.add(name, parameterToString(part.body))
                            }
                            formBuilder.build()
                        }
                        else if (contentType == null || contentType.startsWith("application/") && contentType.endsWith("json")) {
                            if(it == null) EMPTY_REQUEST else (Serializer.moshi.adapter(Unit::class.java) as JsonAdapter<Any>).toJson(it).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
                        }
                        else if (contentType == "application/xml") {
                            throw UnsupportedOperationException("xml not currently supported.")
                        }
                        else if (contentType == "application/octet-stream" && it is ByteArray) {
                            it.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                        }
                        else {
                            throw UnsupportedOperationException("requestBody currently only supports JSON body, byte body and File body.")
                        }
                    } )
            // POST uses the same body selection as the DELETE branch.
            RequestMethod.POST -> Request.Builder().url(localVariableUrl).post(localVariableBody.let {
                        if (it is File) {
                            val mediaType = (contentType ?: guessContentTypeFromFile(it)).toMediaTypeOrNull()
                            it.asRequestBody(mediaType)
                        }
                        else if (contentType == "multipart/form-data") {
                            val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                            val partMap = it as Map<String, PartConfig<*>>
                            partMap.forEach { (name, part) ->
                                if (part.body is File) {
                                    val partHeaders = part.headers.toMutableMap() +
                                            ("Content-Disposition" to "form-data; name=\"$name\"; filename=\"${part.body.name}\"")
                                    val mediaType = guessContentTypeFromFile(part.body).toMediaTypeOrNull()
                                    multipartBuilder.addPart(partHeaders.toHeaders(), part.body.asRequestBody(mediaType))
                                } else {
                                    val partHeaders = part.headers.toMutableMap() +
                                            ("Content-Disposition" to "form-data; name=\"$name\"")
                                    multipartBuilder.addPart(
                                        partHeaders.toHeaders(),
                                        parameterToString(part.body).toRequestBody(null)
                                    )
                                }
                            }
                            multipartBuilder.build()
                        }
                        else if (contentType == "application/x-www-form-urlencoded") {
                            val formBuilder = FormBody.Builder()
                            val partMap = it as Map<String, PartConfig<*>>
                            partMap.forEach { (name, part) ->
                                formBuilder.add(name, parameterToString(part.body))
                            }
                            formBuilder.build()
                        }
                        else if (contentType == null || contentType.startsWith("application/") && contentType.endsWith("json")) {
                            if(it == null) EMPTY_REQUEST else (Serializer.moshi.adapter(Unit::class.java) as JsonAdapter<Any>).toJson(it).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
                        }
                        else if (contentType == "application/xml") {
                            throw UnsupportedOperationException("xml not currently supported.")
                        }
                        else if (contentType == "application/octet-stream" && it is ByteArray) {
                            it.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                        }
                        else {
                            throw UnsupportedOperationException("requestBody currently only supports JSON body, byte body and File body.")
                        }
                    } )
            // OPTIONS is sent through the generic method call with no body.
            RequestMethod.OPTIONS -> Request.Builder().url(localVariableUrl).method("OPTIONS", null)
        }.apply {
            // Every header collected from the config and the defaults above is added to whichever
            // builder the method branch produced, before build() creates the immutable Request.
            localVariableHeaders.forEach { header -> addHeader(header.key, header.value) }
        }.build()

        // execute() blocks the calling thread until the reply headers arrive. Network failures
        // surface as IOException, which the method's @Throws declares.
        val localVarResponse = client.newCall(localVariableRequest).execute()
        // The response Content-Type is normalized the same way as the request's, then handed to
        // responseBody to choose how the payload is decoded.
        val localVarResponseContentType = localVarResponse.headers["Content-Type"]?.substringBefore(";")?.lowercase(Locale.US)

        // The conditions are checked in order, and the first match decides the wrapper. OkHttp's
        // isRedirect covers 300, 301, 302, 303, 307 and 308. isSuccessful covers 200 to 299.
        return when {
            // Redirects are not followed into a body here. Only the status code and every header
            // value (through toMultimap) are kept.
            localVarResponse.isRedirect -> Redirection(
                localVarResponse.code,
                localVarResponse.headers.toMultimap()
            )
            // Keeps the status line message, code and headers, with no body.
            localVarResponse.isInformational -> Informational(
                localVarResponse.message,
                localVarResponse.code,
                localVarResponse.headers.toMultimap()
            )
            // Only this branch decodes the body into the model type. The code and headers are
            // stored alongside it.
            localVarResponse.isSuccessful -> Success(
                responseBody<GetCharactersCharacterIdSearchOk>(localVarResponse.body, localVarResponseContentType),
                localVarResponse.code,
                localVarResponse.headers.toMultimap()
            )
            // string() reads the whole error body into memory, so its text travels with the
            // ClientError.
            localVarResponse.isClientError -> ClientError(
                localVarResponse.message,
                localVarResponse.body?.string(),
                localVarResponse.code,
                localVarResponse.headers.toMultimap()
            )
            else -> ServerError(
                localVarResponse.message,
                localVarResponse.body?.string(),
                localVarResponse.code,
                localVarResponse.headers.toMultimap()
            )
        }
    }

    /**
     * To obtain the request configuration of the getCharactersCharacterIdSearch operation.
     *
     * @param characterId An EVE character ID
     * @param categories Type of entities to search for
     * @param search The string to search on
     * @param acceptLanguage Language to use in the response
     * @param datasource The server name you would like data from
     * @param ifNoneMatch ETag from a previous request. A 304 will be returned if this matches the current ETag
     * @param language Language to use in the response, takes precedence over Accept-Language
     * @param strict Whether the search should be a strict match
     * @param token Access token to use if unable to set a header
     * @return RequestConfig
     */
    fun getCharactersCharacterIdSearchRequestConfig(characterId: kotlin.Int, categories: kotlin.collections.List<CategoriesGetCharactersCharacterIdSearch>, search: kotlin.String, acceptLanguage: AcceptLanguageGetCharactersCharacterIdSearch?, datasource: DatasourceGetCharactersCharacterIdSearch?, ifNoneMatch: kotlin.String?, language: LanguageGetCharactersCharacterIdSearch?, strict: kotlin.Boolean?, token: kotlin.String?) : RequestConfig<Unit> {
        // This GET operation never has a body, which matches the Unit type of the returned
        // RequestConfig.
        val localVariableBody = null
        // Each key maps to a list so that one parameter can carry several values, as categories
        // can.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // categories is always sent. The enum list is handed to toMultiValue with the "csv"
        // collection format.
        localVariableQuery["categories"] = toMultiValue(categories.toList(), "csv")
        // Optional parameters are added only when non-null, and then only as their enum wire
        // value. A null datasource or language leaves the key out entirely.
        datasource?.apply{ localVariableQuery["datasource"] = listOf(datasource.value) }
        language?.apply{ localVariableQuery["language"] = listOf(language.value) }
        // search is required and is always added, stored unencoded because the URL builder does
        // the escaping later.
        localVariableQuery["search"] = listOf("$search")
        // A Boolean prints as "true" or "false", so strict=false is still sent when false is
        // passed explicitly.
        strict?.apply{ localVariableQuery["strict"] = listOf("$strict") }
        // The access token goes into the query string when present, as an alternative to a header.
        token?.apply{ localVariableQuery["token"] = listOf("$token") }

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Accept-Language takes the enum's wire value, for example enMinusUs is sent as "en-us".
        acceptLanguage?.apply{ localVariableHeaders["Accept-Language"] = acceptLanguage.value }
        // The ETag is passed through unchanged, so a server match can answer with 304 instead of a
        // body.
        ifNoneMatch?.apply{ localVariableHeaders["If-None-Match"] = "$ifNoneMatch" }
        // Accept is always set here, so the default Accept handling in the WithHttpInfo method
        // never changes it for this operation.
        localVariableHeaders["Accept"] = "application/json"

        // The character_id placeholder is swapped for the encoded id, so characterId 12345 gives
        // the path "/v3/characters/12345/search/". requiresAuthentication marks the config for
        // updateAuthParams.
        return RequestConfig(
            method = RequestMethod.GET,
            path = "/v3/characters/{character_id}/search/".replace("{"+"character_id"+"}", encodeURIComponent(characterId.toString())),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true,
            body = localVariableBody
        )
    }

    /**
     * Builds a throwaway URL with a single path segment and reads back that segment's encoded
     * form. This reuses OkHttp's path escaping, so "a b" becomes "a%20b" and "a/b" becomes
     * "a%2Fb", which keeps the value in one segment.
     */
    private fun encodeURIComponent(uriComponent: kotlin.String) : String =
            HttpUrl.Builder().scheme("http").host("localhost").addPathSegment(uriComponent).build().encodedPathSegments[0]

    /**
     * Types of entities to search for
     *
     * Values: agent,alliance,character,constellation,corporation,faction,inventoryType,region,solarSystem,station,structure
     */
    enum class CategoriesGetCharactersCharacterIdSearch(val value: kotlin.String) {
        @Json(name = "agent") agent("agent"),
        @Json(name = "alliance") alliance("alliance"),
        @Json(name = "character") character("character"),
        @Json(name = "constellation") constellation("constellation"),
        @Json(name = "corporation") corporation("corporation"),
        @Json(name = "faction") faction("faction"),
        /**
         * The Kotlin names are camelCase, but the wire value keeps the underscore, so
         * inventoryType is sent as inventory_type.
         */
        @Json(name = "inventory_type") inventoryType("inventory_type"),
        @Json(name = "region") region("region"),
        /**
         * solarSystem likewise is sent as solar_system.
         */
        @Json(name = "solar_system") solarSystem("solar_system"),
        @Json(name = "station") station("station"),
        @Json(name = "structure") structure("structure");
    }
    /**
     * Language to use in the response
     *
     * Values: en,enMinusUs,de,fr,ja,ru,zh,ko,es
     */
    enum class AcceptLanguageGetCharactersCharacterIdSearch(val value: kotlin.String) {
        /**
         * The allowed values for the Accept-Language header. Only the value string is sent, never
         * the Kotlin constant name.
         */
        @Json(name = "en") en("en"),
        /**
         * A hyphen cannot appear in a Kotlin identifier, so the constant is named enMinusUs while
         * the wire value stays "en-us".
         */
        @Json(name = "en-us") enMinusUs("en-us"),
        @Json(name = "de") de("de"),
        @Json(name = "fr") fr("fr"),
        @Json(name = "ja") ja("ja"),
        @Json(name = "ru") ru("ru"),
        @Json(name = "zh") zh("zh"),
        @Json(name = "ko") ko("ko"),
        @Json(name = "es") es("es");
    }
    /**
     * The server name you would like data from
     *
     * Values: tranquility
     */
    enum class DatasourceGetCharactersCharacterIdSearch(val value: kotlin.String) {
        /**
         * tranquility is the only constant, so a non-null datasource always sends
         * datasource=tranquility.
         */
        @Json(name = "tranquility") tranquility("tranquility");
    }
    /**
     * Language to use in the response, takes precedence over Accept-Language
     *
     * Values: en,enMinusUs,de,fr,ja,ru,zh,ko,es
     */
    enum class LanguageGetCharactersCharacterIdSearch(val value: kotlin.String) {
        /**
         * Same nine values as the Accept-Language enum, but this set goes into the language query
         * parameter rather than a header.
         */
        @Json(name = "en") en("en"),
        /**
         * enMinusUs is sent as "en-us" here too.
         */
        @Json(name = "en-us") enMinusUs("en-us"),
        @Json(name = "de") de("de"),
        @Json(name = "fr") fr("fr"),
        @Json(name = "ja") ja("ja"),
        @Json(name = "ru") ru("ru"),
        @Json(name = "zh") zh("zh"),
        @Json(name = "ko") ko("ko"),
        @Json(name = "es") es("es");
    }
}
