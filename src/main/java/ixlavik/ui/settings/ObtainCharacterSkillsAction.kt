/*
 * Exchanges the entered auth code plus the verifier for tokens and character skills through
 * obtainTokensAndCharacterSkills, which reports progress into processMessage; a non-null result is
 * stored in tokensAndSkillInfo and the progress is replaced by a styled success message.
 */
package ixlavik.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import eve.esi.models.GetCharactersCharacterIdSkillsOk
import kotlinx.coroutines.CoroutineScope
import ixlavik.esi.EveSsoTokens

/**
 * Exchanges the entered auth code for tokens and the character's skills, reporting progress and the final result.
 */
internal class ObtainCharacterSkillsAction(
    private val codeVerifier: String,
    private val authCode: MutableState<String>,
    private val processMessage: MutableState<SkillObtainingProgress>,
    private val tokensAndSkillInfo: MutableState<Pair<EveSsoTokens, GetCharactersCharacterIdSkillsOk>?>,
    private val successColor: Color
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The code is read once, so later edits to the field don't change the code sent for this
        // exchange.
        val code = authCode.value

        val tokensAndInfo = obtainTokensAndCharacterSkills(
            authCode = code,
            codeVerifier = codeVerifier,
            updateProcessMessage = { processMessage.value = it },
        )

        // A null result writes neither state here; tokensAndSkillInfo keeps its previous value.
        if (tokensAndInfo != null) {
            tokensAndSkillInfo.value = tokensAndInfo
            val name = tokensAndInfo.first.characterName
            // This is set after tokensAndSkillInfo, so the success text only follows a stored
            // result; the first line is bold in successColor.
            processMessage.value = SkillObtainingProgress.message(
                message = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = successColor,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        appendLine("Successfully retrieved $name's skills!")
                    }
                    append("Press 'Create Skill Set' below to create the new skill set.")
                }
            )
        }
    }
}
