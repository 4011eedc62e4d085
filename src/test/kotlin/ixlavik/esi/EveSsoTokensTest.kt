/*
 * Checks that EveSsoTokens decodes the middle dot-separated part of an access token as unpadded
 * base64url JSON, reading the character id from the sub claim and the name as written.
 */
package ixlavik.esi

import java.util.Base64
import kotlin.test.Test
import kotlin.test.assertEquals

class EveSsoTokensTest {
    @Test
    fun `reads the character from a base64url payload without padding`() {
        // Encodes with a '-' and would need "==" padding
        val payload = Base64.getUrlEncoder().withoutPadding()
            .encodeToString("""{"sub":"CHARACTER:EVE:90000001","name":"Ål ~~?"}""".toByteArray())
        val tokens = EveSsoTokens("header.$payload.signature", 0, "refresh")
        assertEquals(90000001, tokens.characterId)
        assertEquals("Ål ~~?", tokens.characterName)
    }
}
