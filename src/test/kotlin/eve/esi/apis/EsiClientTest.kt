package eve.esi.apis

import com.sun.net.httpserver.HttpServer
import eve.esi.apis.SearchApi.CategoriesGetCharactersCharacterIdSearch.character
import eve.esi.apis.SearchApi.CategoriesGetCharactersCharacterIdSearch.solarSystem
import eve.esi.infrastructure.ClientException
import eve.esi.infrastructure.ServerException
import ixlavik.esi.EveSso
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import stubs.StandInServer
import stubs.logIn

class EsiClientTest {
    @Test
    fun `routes and searches come from the server the client is pointed at`() = StandInServer().use { server ->
        val routes = RoutesApi(server.baseUrl)
        // Each expected route starts at 30000001 and ends at 30000008, so the call takes the
        // destination first and the origin second. The secure flag gives a different, longer
        // route.
        assertEquals(listOf(30000001, 30000002, 30000003, 30000005, 30000008), routes.getRouteOriginDestination(30000008, 30000001))
        assertEquals(
            listOf(30000001, 30000002, 30000003, 30000004, 30000007, 30000008),
            routes.getRouteOriginDestination(30000008, 30000001, flag = RoutesApi.FlagGetRouteOriginDestination.secure)
        )

        val verifier = EveSso.newCodeVerifier()
        val token = EveSso.obtainTokens(server.logIn(2119000001, verifier), verifier).accessToken
        val found = SearchApi(server.baseUrl).getCharactersCharacterIdSearch(2119000001, listOf(character, solarSystem), "vale", token = token)
        // Searching "vale" across characters and solar systems gives two character ids and one
        // solar system id.
        assertEquals(listOf(2119000001, 2119000003), found.character)
        assertEquals(listOf(30000007), found.solarSystem)
    }

    @Test
    fun `error statuses become the client's exceptions`() {
        StandInServer().use { server ->
            val noRoute = assertFailsWith<ClientException> { RoutesApi(server.baseUrl).getRouteOriginDestination(30000008, 1) }
            assertEquals(404, noRoute.statusCode)
            val noToken = assertFailsWith<ClientException> {
                SearchApi(server.baseUrl).getCharactersCharacterIdSearch(2119000001, listOf(character), "vale")
            }
            // The same search sent without a token is rejected with 401.
            assertEquals(401, noToken.statusCode)
        }

        // Port 0 lets the system pick a free loopback port, which the URL below reads back from
        // the server's address.
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every request gets 503 and no body, since a length of -1 means no response body.
        failing.createContext("/") { it.sendResponseHeaders(503, -1); it.close() }
        failing.start()
        try {
            val error = assertFailsWith<ServerException> {
                RoutesApi("http://127.0.0.1:${failing.address.port}").getRouteOriginDestination(2, 1)
            }
            assertEquals(503, error.statusCode)
        } finally {
            // Stopping the server with no delay frees the port even when the assertion fails.
            failing.stop(0)
        }
    }
}
