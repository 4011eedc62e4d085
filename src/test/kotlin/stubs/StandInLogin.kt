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
    val request = Request.Builder().url(EveSso.loginUrl(codeVerifier) + "&character=$characterId").build()
    val page = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    return Regex("<pre id=\"code\">(.+?)</pre>").find(page)!!.groupValues[1]
}
