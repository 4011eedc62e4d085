package stubs

import ixlavik.esi.EveSso
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Points the program's login at this stand-in and logs in as [characterId] on its login page, as a user would;
 * returns the code that the page gives.
 */
fun StandInServer.logIn(characterId: Int, codeVerifier: String): String {
    System.setProperty("ixlavik.sso.baseUrl", baseUrl)
    return logInAt(EveSso.loginUrl(codeVerifier), characterId)
}

/**
 * Logs in as [characterId] on the stand-in's login page at [loginUrl]; returns the code that the page gives.
 */
fun logInAt(loginUrl: String, characterId: Int): String {
    val request = Request.Builder().url("$loginUrl&character=$characterId").build()
    val page = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    return Regex("<pre id=\"code\">(.+?)</pre>").find(page)!!.groupValues[1]
}
