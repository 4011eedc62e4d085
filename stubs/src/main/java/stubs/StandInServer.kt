/*
 * STAND-IN, not the real service. A small server on this machine that plays the game's login (SSO) and the few
 * paths of the game's web API that Ixlavik and its client (`eve.esi`) call, so that they can run and be tested here:
 *
 * - GET  /v2/oauth/authorize/  the login page: pick a character, get the code to paste into Ixlavik (PKCE, S256);
 * - POST /v2/oauth/token       the code and its verifier exchanged for a signed JWT access token naming the character;
 * - GET  /v{n}/characters/{id}/skills/     that character's skills, from the table below (needs its token);
 * - GET  /v{n}/characters/{id}/search/     a search of the names below (needs its token);
 * - GET  /v{n}/route/{origin}/{destination}/  a shortest route over the small map below.
 *
 * Its data is its own: three characters, a few skills, an eight-system map.
 * Start: mvn -q compile exec:java -Dexec.mainClass=stubs.StandInServerKt [-Dexec.args=PORT]
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.PriorityQueue
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

private class Skill(val id: Int, val name: String, val rank: Int)

private class Character(val id: Int, val name: String, val levels: Map<Int, Int>)

private class SolarSystem(val id: Int, val name: String, val security: Double)

private val skills = listOf(
    Skill(7019, "Gunnery", 1),
    Skill(7001, "Spaceship Command", 2),
    Skill(7062, "Mechanics", 1),
    Skill(7051, "Power Grid Management", 1),
    Skill(7058, "Shield Operation", 1),
    Skill(7050, "CPU Management", 1),
    Skill(7065, "Navigation", 1),
).associateBy { it.id }

private val characters = listOf(
    Character(2119000001, "Aster Vale", mapOf(7019 to 5, 7001 to 4, 7062 to 5, 7051 to 5, 7058 to 4, 7050 to 5, 7065 to 4)),
    Character(2119000002, "Brannoc Tey", mapOf(7019 to 2, 7001 to 3, 7051 to 3, 7050 to 4)),
    Character(2119000003, "Cressa Vale", mapOf(7001 to 1)),
).associateBy { it.id }

private val systems = listOf(
    SolarSystem(30000001, "Ardent", 1.0),
    SolarSystem(30000002, "Berun", 0.9),
    SolarSystem(30000003, "Calder", 0.7),
    SolarSystem(30000004, "Dovan", 0.5),
    SolarSystem(30000005, "Esk", 0.3),
    SolarSystem(30000006, "Frey", 0.1),
    SolarSystem(30000007, "Valen", 0.6),
    SolarSystem(30000008, "Hest", 0.8),
).associateBy { it.id }

private val gates = listOf(
    30000001 to 30000002, 30000002 to 30000003, 30000003 to 30000005, 30000005 to 30000008,
    30000003 to 30000004, 30000004 to 30000007, 30000007 to 30000008, 30000005 to 30000006,
).flatMap { (a, b) -> listOf(a to b, b to a) }.groupBy({ it.first }, { it.second })

private class HttpError(val status: Int, message: String) : Exception(message)

private class PendingLogin(val characterId: Int, val clientId: String, val challenge: String, val scope: String)

class StandInServer(port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val random = SecureRandom()
    // Tokens are signed with HMAC (HS256) under a key drawn anew for each server. The game's login
    // service instead signs with RS256 and publishes its public keys. Here a token verifies only
    // with the instance that issued it.
    private val signingKey = SecretKeySpec(ByteArray(32).also { random.nextBytes(it) }, "HmacSHA256")
    private val pendingLogins = ConcurrentHashMap<String, PendingLogin>()
    private val base64Url = Base64.getUrlEncoder().withoutPadding()

    /** The address to give the program and the client: the login's and the web API's. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = parseForm(exchange.requestURI.rawQuery)
        try {
            val get = exchange.requestMethod == "GET"
            when {
                get && path.matches(Regex("/v2/oauth/authorize/?")) -> authorize(exchange, query)
                exchange.requestMethod == "POST" && path.matches(Regex("/v2/oauth/token/?")) ->
                    sendJson(exchange, 200, token(parseForm(exchange.requestBody.readBytes().decodeToString())))
                !get -> throw HttpError(405, "Method not allowed")
                else -> sendJson(exchange, 200, api(path, query, exchange.requestHeaders.getFirst("Authorization")))
            }
        } catch (e: Exception) {
            val error = if (path.startsWith("/v2/oauth/")) "invalid_request" else null
            sendJson(exchange, (e as? HttpError)?.status ?: 500, JsonObject(listOfNotNull(
                "error" to JsonPrimitive(error ?: e.message ?: e.toString()),
                error?.let { "error_description" to JsonPrimitive(e.message) }
            ).toMap()))
        }
    }

    /** Without a character: the page to pick one. With one: a code for it, bound to the request's challenge. */
    private fun authorize(exchange: HttpExchange, query: Map<String, String>) {
        val clientId = query["client_id"] ?: throw HttpError(400, "client_id is missing")
        val challenge = query["code_challenge"] ?: throw HttpError(400, "code_challenge is missing")
        // Only the PKCE flow with S256 is accepted. The game's login service also serves
        // applications that log in with a client secret.
        if (query["response_type"] != "code" || query["code_challenge_method"] != "S256") {
            throw HttpError(400, "Only response_type=code with code_challenge_method=S256 is supported")
        }
        val characterId = query["character"]?.toIntOrNull()
        val html = if (characterId == null) {
            characters.values.joinToString("", "<h1>Log in (stand-in)</h1><p>Pick a character:</p><ul>", "</ul>") {
                "<li><a href=\"?${exchange.requestURI.rawQuery.escapeHtml()}&amp;character=${it.id}\">${it.name}</a></li>"
            }
        } else {
            val character = characters[characterId] ?: throw HttpError(404, "No such character")
            val code = newSecret()
            pendingLogins[code] = PendingLogin(character.id, clientId, challenge, query["scope"].orEmpty())
            "<h1>Logged in as ${character.name}</h1><p>Paste this code into Ixlavik:</p><pre id=\"code\">$code</pre>"
        }
        val bytes = "<!DOCTYPE html><html><body>$html</body></html>".toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun token(form: Map<String, String>): JsonElement {
        // Only the authorization_code grant is served. The game's login service also takes
        // refresh_token grants to renew access, so the refresh token issued below cannot be
        // redeemed here.
        if (form["grant_type"] != "authorization_code") throw HttpError(400, "Unsupported grant type")
        val login = pendingLogins.remove(form["code"].orEmpty()) ?: throw HttpError(400, "Invalid authorization code")
        val verifier = form["code_verifier"].orEmpty()
        val challenge = base64Url.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        if (form["client_id"] != login.clientId || challenge != login.challenge) {
            throw HttpError(400, "The code verifier or client id does not match the login")
        }
        val character = characters.getValue(login.characterId)
        val expiresIn = 1199
        val payload = JsonObject(mapOf(
            "sub" to JsonPrimitive("CHARACTER:EVE:${character.id}"),
            "name" to JsonPrimitive(character.name),
            "scp" to JsonPrimitive(login.scope),
            "exp" to JsonPrimitive(System.currentTimeMillis() / 1000 + expiresIn),
            "iss" to JsonPrimitive(baseUrl),
        ))
        val unsigned = base64Url.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            base64Url.encodeToString(payload.toString().toByteArray())
        return JsonObject(mapOf(
            "access_token" to JsonPrimitive("$unsigned.${sign(unsigned)}"),
            "token_type" to JsonPrimitive("Bearer"),
            "expires_in" to JsonPrimitive(expiresIn),
            "refresh_token" to JsonPrimitive(newSecret()),
        ))
    }

    private fun api(path: String, query: Map<String, String>, authorization: String?): JsonElement {
        Regex("/v\\d+/route/(\\d+)/(\\d+)/?").matchEntire(path)?.let { match ->
            val (origin, destination) = match.destructured
            val avoid = query["avoid"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
            val route = route(origin.toInt(), destination.toInt(), avoid, query["flag"] ?: "shortest")
            return JsonArray(route.map { JsonPrimitive(it) })
        }
        val match = Regex("/v\\d+/characters/(\\d+)/(skills|search)/?").matchEntire(path)
            ?: throw HttpError(404, "Not found")
        val character = characters[match.groupValues[1].toInt()] ?: throw HttpError(404, "Character not found")
        val token = authorization?.removePrefix("Bearer ")?.trim() ?: query["token"] ?: throw HttpError(401, "Authentication required")
        // Checks only that the token names this character, not its scopes. The game's web API
        // refuses a token that lacks the scope the route needs.
        if (tokenCharacterId(token) != character.id) throw HttpError(403, "Token is not valid for this character")
        return if (match.groupValues[2] == "skills") skillsOf(character) else search(query)
    }

    private fun skillsOf(character: Character): JsonElement {
        val entries = character.levels.map { (skillId, level) ->
            // Skill points at a level: 250 × rank × √32^(level − 1)
            val points = (250 * skills.getValue(skillId).rank * sqrt(32.0).pow(level - 1)).roundToLong()
            skillId to level to points
        }
        return JsonObject(mapOf(
            "skills" to JsonArray(entries.map { (skill, points) ->
                JsonObject(mapOf(
                    "skill_id" to JsonPrimitive(skill.first),
                    "active_skill_level" to JsonPrimitive(skill.second),
                    "trained_skill_level" to JsonPrimitive(skill.second),
                    "skillpoints_in_skill" to JsonPrimitive(points),
                ))
            }),
            "total_sp" to JsonPrimitive(entries.sumOf { it.second }),
            "unallocated_sp" to JsonPrimitive(0),
        ))
    }

    private fun search(query: Map<String, String>): JsonElement {
        val text = query["search"].orEmpty()
        if (text.length < 3) throw HttpError(400, "search string must be at least 3 characters")
        val namesByCategory = mapOf(
            "character" to characters.values.map { it.id to it.name },
            "inventory_type" to skills.values.map { it.id to it.name },
            "solar_system" to systems.values.map { it.id to it.name },
        )
        val strict = query["strict"] == "true"
        val found = query["categories"].orEmpty().split(',').filter { it.isNotBlank() }.associateWith { category ->
            val names = namesByCategory[category] ?: throw HttpError(400, "Unknown category: $category")
            names.filter { (_, name) -> if (strict) name.equals(text, true) else name.contains(text, true) }
        }
        return JsonObject(found.filterValues { it.isNotEmpty() }.mapValues { (_, hits) -> JsonArray(hits.map { JsonPrimitive(it.first) }) })
    }

    /** Dijkstra over the gates; "secure" makes low security systems (below 0.45) costly, "insecure" the others. */
    private fun route(origin: Int, destination: Int, avoid: Set<Int>, flag: String): List<Int> {
        if (origin !in systems || destination !in systems) throw HttpError(404, "No route found")
        fun cost(system: Int) = when (flag) {
            "secure" -> if (systems.getValue(system).security < 0.45) 50_000 else 1
            "insecure" -> if (systems.getValue(system).security >= 0.45) 50_000 else 1
            else -> 1
        }
        val distance = mutableMapOf(origin to 0)
        val previous = mutableMapOf<Int, Int>()
        val queue = PriorityQueue<Pair<Int, Int>>(compareBy { it.second }).apply { add(origin to 0) }
        while (queue.isNotEmpty()) {
            val (system, dist) = queue.poll()
            if (dist > distance.getValue(system)) continue
            for (next in gates[system].orEmpty()) {
                if (next in avoid && next != destination) continue
                val nextDist = dist + cost(next)
                if (nextDist < (distance[next] ?: Int.MAX_VALUE)) {
                    distance[next] = nextDist
                    previous[next] = system
                    queue.add(next to nextDist)
                }
            }
        }
        if (destination !in distance) throw HttpError(404, "No route found")
        return generateSequence(destination) { previous[it] }.toList().reversed()
    }

    /** The character id of a token this server signed and that has not expired, else a 401. */
    private fun tokenCharacterId(token: String): Int {
        val parts = token.split('.')
        if (parts.size != 3 || sign("${parts[0]}.${parts[1]}") != parts[2]) throw HttpError(401, "Invalid token")
        val payload = Json.parseToJsonElement(Base64.getUrlDecoder().decode(parts[1]).decodeToString()).jsonObject
        if (payload.getValue("exp").jsonPrimitive.long < System.currentTimeMillis() / 1000) throw HttpError(401, "Token expired")
        return payload.getValue("sub").jsonPrimitive.content.substringAfterLast(':').toInt()
    }

    private fun sign(data: String): String =
        base64Url.encodeToString(Mac.getInstance("HmacSHA256").apply { init(signingKey) }.doFinal(data.toByteArray()))

    private fun newSecret(): String = base64Url.encodeToString(ByteArray(24).also { random.nextBytes(it) })
}

private fun parseForm(encoded: String?): Map<String, String> =
    encoded.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
    }

private fun String.escapeHtml() = replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")

private fun sendJson(exchange: HttpExchange, status: Int, json: JsonElement) {
    val bytes = json.toString().toByteArray()
    exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
    exchange.sendResponseHeaders(status, bytes.size.toLong())
    exchange.responseBody.write(bytes)
}

fun main(args: Array<String>) {
    val server = StandInServer(args.firstOrNull()?.toInt() ?: 8471)
    println("Stand-in login and web API server at ${server.baseUrl} (Ctrl+C stops it). Start Ixlavik against it with:")
    println("  xvfb-run -a mvn -q compile exec:java -Dixlavik.sso.baseUrl=${server.baseUrl} -Deve.esi.baseUrl=${server.baseUrl}")
}
