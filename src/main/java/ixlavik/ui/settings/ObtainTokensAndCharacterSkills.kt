package ixlavik.ui.settings

import eve.esi.apis.SkillsApi
import eve.esi.models.GetCharactersCharacterIdSkillsOk
import ixlavik.esi.EveSso
import ixlavik.esi.EveSsoTokens
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Exchanges the code pasted from the login, made with [codeVerifier], for tokens, then fetches the character's
 * skills with them. Reports each step through [updateProcessMessage]; on failure reports the error and returns null.
 */
internal suspend fun obtainTokensAndCharacterSkills(
    authCode: String,
    codeVerifier: String,
    updateProcessMessage: (SkillObtainingProgress) -> Unit,
): Pair<EveSsoTokens, GetCharactersCharacterIdSkillsOk>? {
    updateProcessMessage(SkillObtainingProgress.message("Obtaining access token…"))
    val tokens = reportingFailure("Failed to obtain access token", updateProcessMessage) {
        // A pasted code may carry surrounding whitespace. AuthCodeNotBlank only rejects a code
        // that is all whitespace.
        EveSso.obtainTokens(authCode.trim(), codeVerifier)
    } ?: return null

    // The skills request needs the character id and access token from the first step, so the two
    // steps run in order.
    updateProcessMessage(SkillObtainingProgress.message("Obtaining ${tokens.characterName}'s skills…"))
    val skills = reportingFailure("Failed to obtain ${tokens.characterName}'s skills", updateProcessMessage) {
        SkillsApi().getCharactersCharacterIdSkills(characterId = tokens.characterId, token = tokens.accessToken)
    } ?: return null

    // Both results are returned so the caller can show the character name and build levels from
    // the skills.
    return tokens to skills
}

/**
 * Runs the blocking [request] off the UI thread; if it fails, reports [errorMessage] with the failure's message and
 * returns null.
 */
private suspend fun <T> reportingFailure(
    errorMessage: String,
    updateProcessMessage: (SkillObtainingProgress) -> Unit,
    request: () -> T
): T? {
    return try {
        withContext(Dispatchers.IO) { request() }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // An exception may have no message. toString then gives at least its class name.
        updateProcessMessage(SkillObtainingProgress.error(errorMessage, e.message ?: e.toString()))
        null
    }
}
