/*
 * Holds one progress update shown while skill sets are obtained: styled text, an error flag and
 * optional long details. Both message factories build non-error updates without details, while
 * error wraps plain text and keeps the given details.
 */
package ixlavik.ui.settings

import androidx.compose.ui.text.AnnotatedString

internal class SkillObtainingProgress(
    val message: AnnotatedString,
    val isError: Boolean,
    val longErrorMessage: String?
) {
    companion object {
        fun message(message: String): SkillObtainingProgress =
            SkillObtainingProgress(AnnotatedString(message), false, null)

        fun message(message: AnnotatedString): SkillObtainingProgress =
            SkillObtainingProgress(message, false, null)

        fun error(message: String, details: String?): SkillObtainingProgress =
            SkillObtainingProgress(AnnotatedString(message), true, details)
    }
}
