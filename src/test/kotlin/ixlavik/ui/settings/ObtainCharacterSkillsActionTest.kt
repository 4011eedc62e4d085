/*
 * Runs the skill-obtaining action against a local server started in the test. The client's base
 * URL is pointed there by a system property, and a login code for one character is taken from the
 * server's login page. The action then runs twice as a coroutine block. The first run must fill
 * result with tokens and skills; the second, with the code already spent, must report an error.
 */
package ixlavik.ui.settings

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import eve.esi.infrastructure.ApiClient
import eve.esi.models.GetCharactersCharacterIdSkillsOk
import ixlavik.esi.EveSso
import ixlavik.esi.EveSsoTokens
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import stubs.StandInServer
import stubs.logIn

class ObtainCharacterSkillsActionTest {
    @Test
    fun `the pasted login code gives the character's skills, a used one an error`(): Unit = runBlocking {
        StandInServer().use { server ->
            System.setProperty(ApiClient.baseUrlKey, server.baseUrl)
            val verifier = EveSso.newCodeVerifier()
            val authCode = mutableStateOf(server.logIn(2119000002, verifier))
            val progress = mutableStateOf(SkillObtainingProgress.message(""))
            val result = mutableStateOf<Pair<EveSsoTokens, GetCharactersCharacterIdSkillsOk>?>(null)
            val action = ObtainCharacterSkillsAction(verifier, authCode, progress, result, Color.Green)

            launch(block = action).join()
            assertEquals("Brannoc Tey", result.value!!.first.characterName)
            assertEquals(
                mapOf(7019 to 2, 7001 to 3, 7051 to 3, 7050 to 4),
                result.value!!.second.skills.associate { it.skillId to it.trainedSkillLevel }
            )
            assertTrue(progress.value.message.text.startsWith("Successfully retrieved Brannoc Tey's skills!"))

            // Cleared so that a null afterwards proves the second run wrote nothing.
            result.value = null
            // The same code again. The server forgets a code once it has been exchanged, so this
            // token request fails.
            launch(block = action).join()
            assertNull(result.value)
            assertTrue(progress.value.isError)
            System.clearProperty(ApiClient.baseUrlKey)
        }
    }
}
