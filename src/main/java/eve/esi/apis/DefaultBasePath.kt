package eve.esi.apis

import eve.esi.infrastructure.ApiClient

/**
 * The default base path of the APIs: the address that the system property [ApiClient.baseUrlKey] gives, else
 * the game's public API.
 */
internal object DefaultBasePath : () -> String {
    /**
     * Read on each call, but RoutesApi's lazy default reads it only once, so later changes to the
     * property do not reach it.
     */
    override fun invoke(): String = System.getProperty(ApiClient.baseUrlKey, ApiClient.defaultBaseUrl)
}
